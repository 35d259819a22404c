/*
 * Declares an empty abstract type with no fields or methods to inherit.
 */
package com.brirevan.watch.view.datamigration;

public abstract class AbsSelectedCommonAdapter {
}
