/*
 * Callback receiving the clicked view and its position.
 */
package com.brirevan.watch.view.account.bind.impl;

import android.view.View;

public interface OnBindAlbumItemClickListener {
    void onItemClick(View view, int position);
}
