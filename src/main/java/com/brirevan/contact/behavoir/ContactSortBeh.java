package com.brirevan.contact.behavoir;

/**
 * 联系人排序的行为日志条目：排序前位于前列的联系人及其原序号（以JSON上报）
 */
public class ContactSortBeh {
    private String contactId;
    private String salutation;
    private Integer contactType;
    private Integer sn;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }
}
