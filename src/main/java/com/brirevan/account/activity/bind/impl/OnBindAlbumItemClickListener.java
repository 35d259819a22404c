package com.brirevan.account.activity.bind.impl;

import android.view.View;

/**
 * @description 手表图库的Item监听器
 */
public interface OnBindAlbumItemClickListener {
  /**
   * Item的点击回调
   * @param view 被点击的view
   * @param position 被点击的位置
   */
  void onItemClick(View view, int position);
}
