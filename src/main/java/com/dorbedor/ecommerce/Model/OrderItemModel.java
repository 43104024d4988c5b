/*
 * Plain data holder for one order line: price, status, a display name and a product code, all kept
 * as strings, plus a nested list of the same type.
 */
package com.dorbedor.ecommerce.Model;

import java.util.ArrayList;

public class OrderItemModel {

    String order_item_price, order_item_status;
    /**
     * Nested list of the same type, set only through the three-argument constructor and not
     * exposed by any accessor in this class.
     */
    ArrayList<OrderItemModel> order_item_list;

    String name, order_product_code, order_product_color, order_product_size;

    /**
     * Leaves every field null, so callers fill in values through the setters.
     */
    public OrderItemModel(){}

    /**
     * Sets only price, status and the list, so name and product code stay null until their setters
     * are called.
     */
    public OrderItemModel(String order_item_price, String order_item_status, ArrayList<OrderItemModel> order_item_list) {
        this.order_item_price = order_item_price;
        this.order_item_status = order_item_status;
        this.order_item_list = order_item_list;
    }

    public String getOrder_item_price() {
        return order_item_price;
    }

    public void setOrder_item_price(String order_item_price) {
        this.order_item_price = order_item_price;
    }

    public String getOrder_item_status() {
        return order_item_status;
    }

    public void setOrder_item_status(String order_item_status) {
        this.order_item_status = order_item_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_product_code() {
        return order_product_code;
    }

    public void setOrder_product_code(String order_product_code) {
        this.order_product_code = order_product_code;
    }



}
