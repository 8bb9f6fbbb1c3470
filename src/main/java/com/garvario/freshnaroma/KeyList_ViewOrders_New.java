/*
 * Holds one order as listed to the customer: bill number, item count, amount, payment type, date,
 * status and rating images, vendor code and document, all as strings set by the constructor.
 * Getters cover every field except selected.
 */
package com.garvario.freshnaroma;

public class KeyList_ViewOrders_New {
    private String id;
    private String bill_no;
    private String tItems;
    private String total_amt;
    private String pay_type;
    private String create_date;
    private String img_status;
    /**
     * Unlike the other fields this one is package-visible, so other classes in this package can
     * read or change it directly as well as through getDelivery_status.
     */
    String delivery_status;
    private String rating;
    private String img_rating;
    private String vendor_code;
    private String document;
    private boolean selected;

    /**
     * Twelve String arguments are matched by position; a swap, such as rating with img_rating,
     * compiles and stores the values in the wrong fields.
     */
    public KeyList_ViewOrders_New(String id, String bill_no, String tItems, String total_amt, String pay_type,
                                  String create_date, String img_status, String delivery_status, String rating,
                                  String img_rating, String vendor_code, String document, boolean selected) {
        this.id = id;
        this.bill_no = bill_no;
        this.tItems = tItems;
        this.total_amt = total_amt;
        this.pay_type = pay_type;
        this.create_date = create_date;
        this.img_status = img_status;
        this.delivery_status = delivery_status;
        this.rating = rating;
        this.img_rating = img_rating;
        this.vendor_code = vendor_code;
        this.document = document;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String gettItems() {
        return tItems;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getImg_status() {
        return img_status;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public String getRating() {
        return rating;
    }

    public String getImg_rating() {
        return img_rating;
    }

    public String getVendor_code() {
        return vendor_code;
    }

    public String getDocument() {
        return document;
    }
}
