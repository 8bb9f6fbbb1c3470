/*
 * Adds a vendor price to a category product.
 */
package com.garvario.freshnaroma;

/** A product of the shop's own stock: a category product with the shop's price. */
public class KeyList_MyStock_CategoryProducts extends KeyList_CategoryProducts {
    private String vendor_price;

    /**
     * Note that vendor_price comes before pdt_image here; the arguments are reordered when passed
     * to the parent constructor, which takes pdt_image right after category.
     */
    public KeyList_MyStock_CategoryProducts(String id, String pdt_name, String mrp, String selling_price, String discount,
                                            String special_sale, String available, String category, String vendor_price,
                                            String pdt_image, boolean selected) {
        super(id, pdt_name, mrp, selling_price, discount, special_sale, available, category, pdt_image, selected);
        this.vendor_price = vendor_price;
    }

    public String getVendor_price() {
        return vendor_price;
    }
}
