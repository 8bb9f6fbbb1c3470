/*
 * Holds one product line with its id, name, MRP, selling price and card_qnty, all as strings set
 * in the constructor. Every field except the selected flag has a getter.
 */
package com.garvario.freshnaroma;

public class KeyList_OcProducts {
    private String id;
    private String pdt_name;
    private String mrp;
    private String selling_price;
    private String card_qnty;
    private boolean selected;

    /**
     * The five String arguments are matched by position, so callers must follow this order.
     */
    public KeyList_OcProducts(String id, String pdt_name, String mrp, String selling_price, String card_qnty,
                              boolean selected) {
        this.id = id;
        this.pdt_name = pdt_name;
        this.mrp = mrp;
        this.selling_price = selling_price;
        this.card_qnty = card_qnty;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getPdt_name() {
        return pdt_name;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getCard_qnty() {
        return card_qnty;
    }
}
