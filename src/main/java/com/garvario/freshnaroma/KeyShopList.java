/*
 * Holds one shop entry as strings: id, vendor code, name, address, distance and contact number,
 * each set once in the constructor and read through a getter.
 */
package com.garvario.freshnaroma;

public class KeyShopList {

    private String id;
    private String vendor_code;
    private String shop_name;
    private String address;
    private String distance;
    private String contact_no;
    private boolean selected;

    /**
     * All six text arguments are Strings taken by position, so the order here must be followed
     * exactly.
     */
    public KeyShopList(String id, String vendor_code, String shop_name, String address, String distance,
                       String contact_no, boolean selected) {
        this.id = id;
        this.vendor_code = vendor_code;
        this.shop_name = shop_name;
        this.address = address;
        this.distance = distance;
        this.contact_no = contact_no;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getVendor_code() {
        return vendor_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getContact_no() {
        return contact_no;
    }
}
