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
   * @param viewHolder 列表项
   */
  void onItemClick(View view, int position, RecyclerView.a_2 viewHolder);
}
