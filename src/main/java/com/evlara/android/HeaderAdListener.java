package com.evlara.android;

import com.evlara.android.mediation.NativeProviderAdapter;

/** 原生广告数据接口监听 */
public abstract class HeaderAdListener {

  /**
   * 广告加载成功
   *
   * @param nativeProviderAdapter NativeProviderAdapter 实体
   */
  public abstract void onLoadSuccess(NativeProviderAdapter nativeProviderAdapter);

  /** @param error 广告加载异常 */
  public abstract void onLoadError(AdError error);

  /** 广告点击 */
  public abstract void onClick();

  /** 广告展示 */
  public abstract void onImpress();
}
