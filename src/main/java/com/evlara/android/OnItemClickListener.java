package com.evlara.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** 列表点击接口 */
public interface OnItemClickListener {

  /**
   * 列表点击
   *
   * @param view View
   * @param position Item 下标
   * @param adapter 列表适配器
   */
  void onItemClick(View view, int position, RecyclerView.Adapter adapter);
}
