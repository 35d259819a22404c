package com.brirevan.watch.view.contact.bussiness;

/**
 * 从手机通讯录读出、可勾选导入到手表的一个联系人
 */
public class BatchImportContact {

    private String name;
    private String number;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
