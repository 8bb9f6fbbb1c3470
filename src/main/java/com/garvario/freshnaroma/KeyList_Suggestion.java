/*
 * Holds one suggestion entry: ids, customer and vendor codes, name, contact number and the
 * suggestion text. The constructor stores every field, but getters exist only for the id, customer
 * name and suggestion text.
 */
package com.garvario.freshnaroma;

public class KeyList_Suggestion {
    private String id;
    private String customer_code;
    private String vendor_code;
    private String customer_name;
    private String contact_no;
    private String suggestion;
    private boolean selected;

    /**
     * Six String parameters are matched by position, so the argument order must follow this
     * signature.
     */
    public KeyList_Suggestion(String id, String customer_code, String vendor_code, String customer_name,
                              String contact_no, String suggestion, boolean selected) {
        this.id = id;
        this.customer_code = customer_code;
        this.vendor_code = vendor_code;
        this.customer_name = customer_name;
        this.contact_no = contact_no;
        this.suggestion = suggestion;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
