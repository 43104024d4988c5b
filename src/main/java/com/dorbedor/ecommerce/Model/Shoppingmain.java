/*
 * Plain holder of three strings, name, image and catid, with a getter and setter for each that
 * store and return the value unchanged.
 */
package com.dorbedor.ecommerce.Model;

public class Shoppingmain {

    String name;
    String image;
    String catid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }
}
