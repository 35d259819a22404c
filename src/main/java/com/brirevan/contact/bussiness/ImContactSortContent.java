package com.brirevan.contact.bussiness;

/**
 * One entry of a contact sort push: the contact's id and its new position (sort number).
 */
public class ImContactSortContent {

    private String id;

    private Integer sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "ImContactSortContent{" +
                "id='" + id + '\'' +
                ", sn=" + sn +
                '}';
    }
}
