package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener for the search icon; it forwards to the same onClick, which tells the icons
 * apart by view id.
 */
class SearchAddressiActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final SearchAddressiActivity$$ViewBinder binder;

  final SearchAddressiActivity target;

  SearchAddressiActivity$$ViewBinder$2(SearchAddressiActivity$$ViewBinder binder,
      SearchAddressiActivity target) {this.binder = binder; this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onClick(v);
  }
}
