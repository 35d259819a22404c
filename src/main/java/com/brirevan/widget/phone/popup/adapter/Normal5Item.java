package com.brirevan.widget.phone.popup.adapter;

/**
 * 多选/单选列表中的一项：文本和是否选中
 */
public class Normal5Item {
    private CharSequence itemString;
    private boolean checked;

    public Normal5Item(CharSequence itemString, boolean checked) {
        this.itemString = itemString;
        this.checked = checked;
    }

    public CharSequence getItemString() {
        return itemString;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Normal5Item{itemString=" + itemString + ", checked=" + checked + '}';
    }
}
