/*
 * Holds one offer product as strings: id, name, MRP, selling price, discount and image URL. All
 * are set once in the constructor and read through getters; the selected flag has no getter.
 */
package com.garvario.freshnaroma;

public class KeyList_OffersProducts {
    private String id;
    private String pdt_name;
    private String mrp;
    private String selling_price;
    private String discount;
    private String pdt_image;
    private boolean selected;

    /**
     * All text arguments are Strings matched by position; for example, a swapped MRP and selling
     * price would compile and silently show the wrong prices.
     */
    public KeyList_OffersProducts(String id, String pdt_name, String mrp, String selling_price,
                                  String discount, String pdt_image, boolean selected) {
        this.id = id;
        this.pdt_name = pdt_name;
        this.mrp = mrp;
        this.selling_price = selling_price;
        this.discount = discount;
        this.pdt_image = pdt_image;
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

    public String getDiscount() {
        return discount;
    }

    public String getPdt_image() {
        return pdt_image;
    }
}
