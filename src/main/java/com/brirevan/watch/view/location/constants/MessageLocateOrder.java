/*
 * Holds a single order string with a getter and a setter; the field is package-private, so classes
 * in this package can also read it directly.
 */
package com.brirevan.watch.view.location.constants;

public class MessageLocateOrder {

    String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

}
