/*
 * Holds one live order's fields as strings: customer, order id and date, rating, status, item
 * list, net amount and a response document. All values are set once in the constructor. Getters
 * exist for most of them, though not for img_rating or selected.
 */
package com.garvario.freshnaroma;

public class KeyList_LiveOrders {
    private String id;
    private String customer_name;
    private String customer_code;
    private String order_id;
    private String order_date;
    private String img_rating;
    private String rating;
    private String status;
    private String items_list;
    private String net_amount;
    private String response_document;
    private boolean selected;

    /**
     * Eleven String parameters are matched by position only, so a swapped argument compiles and
     * stores a wrong value without any error.
     */
    public KeyList_LiveOrders(String id, String customer_name, String customer_code, String order_id, String order_date,
                              String img_rating, String rating, String status, String items_list, String net_amount,
                              String response_document, boolean selected) {
        this.id = id;
        this.customer_name = customer_name;
        this.customer_code = customer_code;
        this.order_id = order_id;
        this.order_date = order_date;
        this.img_rating = img_rating;
        this.rating = rating;
        this.status = status;
        this.items_list = items_list;
        this.net_amount = net_amount;
        this.response_document = response_document;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getRating() {
        return rating;
    }

    public String getStatus() {
        return status;
    }

    public String getItems_list() {
        return items_list;
    }

    public String getNet_amount() {
        return net_amount;
    }

    public String getResponse_document() {
        return response_document;
    }
}
