/*
 * Binds the title bar and the folder list of BindAlbumFolderActivity to its fields by resource id,
 * so the activity can use them after ButterKnife.bind, and sets both fields back to null when
 * unbound.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class BindAlbumFolderActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.BindAlbumFolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar_bind_album_folder_top, "field 'titleBarBindAlbumFolderTop'");
    target.titleBarBindAlbumFolderTop = finder.castView(view, R.id.titleBar_bind_album_folder_top, "field 'titleBarBindAlbumFolderTop'");
    view = finder.findRequiredView(source, R.id.rv_bind_album_folder, "field 'bindAlbumFolderRecyclerView'");
    target.bindAlbumFolderRecyclerView = finder.castView(view, R.id.rv_bind_album_folder, "field 'bindAlbumFolderRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields on unbind drops the activity's references to the view objects once the
    // binding ends.
    target.titleBarBindAlbumFolderTop = null;
    target.bindAlbumFolderRecyclerView = null;
  }
}
