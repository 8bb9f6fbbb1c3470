package com.garvario.freshnaroma;

public class KeyList_MyStock_CategoryProducts {
    private String id;
    private String pdt_name;
    private String mrp;
    private String selling_price;
    private String discount;
    private String special_sale;
    private String available;
    private String category;
    private String vendor_price;
    private String pdt_image;
    private boolean selected;

    public KeyList_MyStock_CategoryProducts(String id, String pdt_name, String mrp, String selling_price, String discount,
                                            String special_sale, String available, String category, String vendor_price,
                                            String pdt_image, boolean selected) {
        this.id = id;
        this.pdt_name = pdt_name;
        this.mrp = mrp;
        this.selling_price = selling_price;
        this.discount = discount;
        this.special_sale = special_sale;
        this.available = available;
        this.category = category;
        this.vendor_price = vendor_price;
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

    public String getSpecial_sale() {
        return special_sale;
    }

    public String getAvailable() {
        return available;
    }

    public String getCategory() {
        return category;
    }

    public String getVendor_price() {
        return vendor_price;
    }

    public String getPdt_image() {
        return pdt_image;
    }
}
