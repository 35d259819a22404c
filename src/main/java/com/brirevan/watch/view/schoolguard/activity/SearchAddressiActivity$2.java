package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a history entry reruns the search for that keyword, with its attempt count reset.
 */
class SearchAddressiActivity$2 implements AdapterView.OnItemClickListener {
  final SearchAddressiActivity activity;

  SearchAddressiActivity$2(SearchAddressiActivity activity) {this.activity=activity;}

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 忽略第一个历史记录title的点击事件
    position = position - 1;
    // The bounds check skips the header row (position -1 after the shift) and any footer
    // positions.
    if (position >= 0 && position < activity.historyList.size()) {
        activity.searchKeyword = activity.historyList.get(position).toString();

        activity.loadingDialog.show();

        activity.searchAttempts = 0;

        activity.searchPoi(activity.searchKeyword);
    }
  }

}
