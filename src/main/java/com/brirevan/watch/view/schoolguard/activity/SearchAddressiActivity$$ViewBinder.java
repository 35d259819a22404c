/*
 * Connects a SearchAddressiActivity to its layout: bind looks up three required views by id, casts
 * them into the activity's fields, and attaches one debouncing click listener each to the back
 * icon and the search icon. Both listeners forward to the activity's single onClick, which tells
 * the two icons apart by view id. unbind clears only the three fields, so the listeners stay
 * attached to their views.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class SearchAddressiActivity$$ViewBinder<T extends SearchAddressiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field and method names are used only in the error raised when a view is missing,
    // so they need not match the Java field names.
    target.searchInput =finder. castView((View) finder.findRequiredView(source, R.id.address_search_input_et, "field 'searchEdit'"), R.id.address_search_input_et, "field 'searchEdit'");
    target.historyListView =finder. castView((View) finder.findRequiredView(source, R.id.history_search_list, "field 'aroundListView'"), R.id.history_search_list, "field 'aroundListView'");
    target.historyEmptyTip =finder. castView((View) finder.findRequiredView(source, R.id.history_search_empty_tip, "field 'tipView'"), R.id.history_search_empty_tip, "field 'tipView'");
    View view;
    view =finder. findRequiredView(source, R.id.address_search_back_iv, "method 'onClick'"); view.setOnClickListener(new BackClickListener(this, target));
    view =finder. findRequiredView(source, R.id.address_search_input_iv, "method 'onClick'"); view.setOnClickListener(new SearchClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.searchInput = null;
    target.historyListView = null;
    target.historyEmptyTip = null;
  }

  static class BackClickListener extends DebouncingOnClickListener {
    final SearchAddressiActivity$$ViewBinder binder;

    final SearchAddressiActivity target;

    BackClickListener(SearchAddressiActivity$$ViewBinder binder,
        SearchAddressiActivity target) {this.binder = binder; this.target = target;
    }

    @Override
    public void doClick(View v) {
      // The debouncing parent class drops repeated clicks that arrive in quick succession, so this
      // runs once per burst.
      target.onClick(v);
    }
  }

  static class SearchClickListener extends DebouncingOnClickListener {
    final SearchAddressiActivity$$ViewBinder binder;

    final SearchAddressiActivity target;

    SearchClickListener(SearchAddressiActivity$$ViewBinder binder,
        SearchAddressiActivity target) {this.binder = binder; this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}
