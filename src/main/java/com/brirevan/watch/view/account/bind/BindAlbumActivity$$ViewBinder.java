/*
 * Binds the two views of BindAlbumActivity, its title bar and its picture grid, to the activity's
 * fields by resource id, and clears both fields again on unbind.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class BindAlbumActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.BindAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name if the id is missing from the layout, and
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.titleBar_bind_album_top, "field 'titleBarBindAlbumTop'");
    target.titleBarBindAlbumTop = finder.castView(view, R.id.titleBar_bind_album_top, "field 'titleBarBindAlbumTop'");
    view = finder.findRequiredView(source, R.id.rv_bind_album, "field 'bindAlbumRecyclerView'");
    target.bindAlbumRecyclerView = finder.castView(view, R.id.rv_bind_album, "field 'bindAlbumRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarBindAlbumTop = null;
    target.bindAlbumRecyclerView = null;
  }
}
