/*
 * Holds eight text fields, name, image, price, disconuntprice, id, sku, color and size_name, each
 * with a getter and setter that store and return the value unchanged, with no validation, parsing
 * or defaults, so an unset field reads as null.
 */
package com.dorbedor.ecommerce.Model;

public class listModel {

    String name;
    String image;
    /**
     * Amounts such as price and disconuntprice are kept as text, so this class does no parsing and
     * any format passes through.
     */
    String price;
    String disconuntprice;
    String id;
    String sku;
    String color;
    String size_name;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDisconuntprice() {
        return disconuntprice;
    }

    public void setDisconuntprice(String disconuntprice) {
        this.disconuntprice = disconuntprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }
}
