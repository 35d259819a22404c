/*
 * Mutable holder that ties a function key string to a column number and a position inside that
 * column. The constructor and setters store values as given, with no null checks, and toString
 * prints all three fields for logging.
 */
package com.brirevan.component.api.morepage;

public class FunctionMapBean {
    // 应用的包名
    private String packageName;
    // 属于第几列
    private int columnIndex;
    // 在列表中的排序
    private int indexInColumn;

    /**
     * No validation is done, so a negative or out-of-range column index is kept unchanged.
     */
    public FunctionMapBean(String packageName, int columnIndex, int indexInColumn) {
        this.packageName = packageName;
        this.columnIndex = columnIndex;
        this.indexInColumn = indexInColumn;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getIndexInColumn() {
        return indexInColumn;
    }

    public void setIndexInColumn(int indexInColumn) {
        this.indexInColumn = indexInColumn;
    }


    @Override
    public String toString() {
        return "FunctionMapBean{" +
                "packageName='" + packageName + '\'' +
                ", columnIndex=" + columnIndex +
                ", indexInColumn=" + indexInColumn +
                '}';
    }
}
