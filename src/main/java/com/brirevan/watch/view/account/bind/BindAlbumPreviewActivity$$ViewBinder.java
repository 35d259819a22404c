/*
 * Generated ButterKnife binder for BindAlbumPreviewActivity. bind finds the title bar and the
 * ViewPager by id in the given source, casts them, and stores them in the activity's fields; a
 * missing view fails with the quoted field name in the message. unbind sets both fields back to
 * null.
 */
package com.brirevan.watch.view.account.bind;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class BindAlbumPreviewActivity$$ViewBinder<T extends BindAlbumPreviewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.titleBarBindAlbumPreviewTop = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_bind_album_preview_top, "field 'titleBarBindAlbumPreviewTop'"), R.id.titleBar_bind_album_preview_top, "field 'titleBarBindAlbumPreviewTop'");
    target.vpBindAlbumPreview = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_bind_album_preview, "field 'vpBindAlbumPreview'"), R.id.vp_bind_album_preview, "field 'vpBindAlbumPreview'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarBindAlbumPreviewTop = null;
    target.vpBindAlbumPreview = null;
  }
}
