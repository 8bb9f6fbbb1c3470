/*
 * Holds one subcategory as strings: id, name and delete_status, set in the constructor and read
 * through getters.
 */
package com.garvario.freshnaroma;

public class KeyList_SubCategory {

    private String id;
    private String category;
    private String delete_status;
    private boolean selected;

    public KeyList_SubCategory(String id, String category, String delete_status, boolean selected) {
        this.id = id;
        this.category = category;
        this.delete_status = delete_status;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getDelete_status() {
        return delete_status;
    }
}
