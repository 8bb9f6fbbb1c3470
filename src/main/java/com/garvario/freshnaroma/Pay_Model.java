/*
 * Plain holder of a name, a description and an int image value, each read and written through its
 * own getter and setter with no checks; fields start as null or zero.
 */
package com.garvario.freshnaroma;

public class Pay_Model {
    private String name;
    private String description;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
