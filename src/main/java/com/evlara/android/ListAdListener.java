package com.evlara.android;

import java.util.List;

/** 应用墙推荐列表接口监听 */
public abstract class ListAdListener {

  /**
   * 广告加载成功
   *
   * @param ads 广告列表
   */
  public void onListLoaded(List ads) {}

  /** @param error 广告加载异常 */
  public abstract void onError(AdError error);
}
