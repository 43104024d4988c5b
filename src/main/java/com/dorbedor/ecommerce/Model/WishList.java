/*
 * Holds name, image, id and price as strings; each setter stores its argument as is and each
 * getter returns it.
 */
package com.dorbedor.ecommerce.Model;

public class WishList {

    String name;
    String image;
    String id;
    /**
     * Price is kept as text, so any number format or currency sign passes through without parsing.
     */
    String price;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
