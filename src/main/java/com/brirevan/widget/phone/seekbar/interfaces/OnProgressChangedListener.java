package com.brirevan.widget.phone.seekbar.interfaces;

/**
 * The seek bar's progress listener under the kit's name; it is
 * {@link com.brirevan.common.widget.seekbarview.interfaces.OnProgressChangedListener}.
 */
public interface OnProgressChangedListener extends com.brirevan.common.widget.seekbarview.interfaces.OnProgressChangedListener {
}
