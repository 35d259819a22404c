package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener for the back icon that forwards the click to onClick.
 */
class SearchAddressiActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final SearchAddressiActivity$$ViewBinder binder;

  final SearchAddressiActivity target;

  SearchAddressiActivity$$ViewBinder$1(SearchAddressiActivity$$ViewBinder binder,
      SearchAddressiActivity target) {this.binder = binder; this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onClick(v);
  }
}
