package com.brirevan.watch.view.schoolguard.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.brirevan.common.util.BusinessUtil;

class SearchAddressiActivity$1 implements TextWatcher {
  final SearchAddressiActivity activity;

  SearchAddressiActivity$1(SearchAddressiActivity activity) {this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }


  /**
   * Strips characters rejected by StringUtils.filterInput while the user types, and moves the
   * cursor back by the number removed. For example, with the cursor at 10 and 2 characters
   * stripped, it moves to 8.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Editable eta = activity.searchInput.getText();
    String editStr = eta.toString();
    int arrot = Selection.getSelectionEnd(eta);
    String reStr = BusinessUtil.stringFilters(editStr);
    if (!editStr.equals(reStr)) {
        // setText fires this watcher again, but the filtered text is then unchanged, so the
        // recursion stops after one pass.
        activity.searchInput.setText(reStr);
        int tempSelection = editStr.length()- reStr.length();
        activity.searchInput.setSelection(arrot - tempSelection);
    }
  }
}
