/*
 * Holds one line of an order's product list: name, quantity, MRP and subtotal, all as strings set
 * in the constructor and read through getters.
 */
package com.garvario.freshnaroma;

public class KeyList_vvProductsList {
    private String pdt_name;
    private String quantity;
    private String mrp;
    private String sub_total;
    private boolean selected;

    public KeyList_vvProductsList(String pdt_name, String quantity, String mrp, String sub_total, boolean selected) {
        this.pdt_name = pdt_name;
        this.quantity = quantity;
        this.mrp = mrp;
        this.sub_total = sub_total;
        this.selected = selected;
    }

    public String getPdt_name() {
        return pdt_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSub_total() {
        return sub_total;
    }
}
