/*
 * Holds one cart line with its name, code, price, image, id, quantity and discount, with no logic.
 * Price, quantity and discount are Strings, so any total must be parsed first: quantity "2" and
 * price "10.50" give 21.00 only after conversion to numbers.
 */
package com.dorbedor.ecommerce.Model;

public class CartModel {

    String cart_list_name;
    String cart_list_code;
    String cart_list_price;
    String image;
    String id;
    String quantity;
    String cart_list_discount;

    public String getCart_list_name() {
        return cart_list_name;
    }

    public void setCart_list_name(String cart_list_name) {
        this.cart_list_name = cart_list_name;
    }

    public String getCart_list_code() {
        return cart_list_code;
    }

    public void setCart_list_code(String cart_list_code) {
        this.cart_list_code = cart_list_code;
    }

    public String getCart_list_price() {
        return cart_list_price;
    }

    public void setCart_list_price(String cart_list_price) {
        this.cart_list_price = cart_list_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCart_list_discount() {
        return cart_list_discount;
    }

    public void setCart_list_discount(String cart_list_discount) {
        this.cart_list_discount = cart_list_discount;
    }
}
