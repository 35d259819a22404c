/*
 * Defines the view-type codes 1, 2 and 3 that the rankings adapter switches on.
 */
package com.brirevan.powerrankings.adapter;

public interface ItemViewType
{

    int TYPE_HEAD = 1;

    int TYPE_ITEM = TYPE_HEAD + 1;

    int TYPE_FOOTER = TYPE_HEAD + 2;
}
