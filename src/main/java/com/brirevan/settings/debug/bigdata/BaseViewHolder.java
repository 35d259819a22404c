package com.brirevan.settings.debug.bigdata;

/**
 * A holder of the views of one list row, kept in the row's tag by {@link ViewHolderAdapter}.
 */
interface BaseViewHolder {
}
