/*
 * Data holder for an order header: a name, a status string, an order_header_siparies value, an
 * entity id and the order's list of OrderItemModel lines. Instances are built either from a name
 * alone or from the header fields plus the item list. Any field the chosen constructor leaves out
 * stays null until its setter runs.
 */
package com.dorbedor.ecommerce.Model;

import java.util.ArrayList;

public class UserDetail {
    String name;
    String order_hearder_status;
    String order_header_siparies;
    /**
     * Only written here, through setEntity_id, with no getter in this class.
     */
    String entity_id;
    ArrayList<OrderItemModel> order_item_list;

    public UserDetail(){}
    public UserDetail(String name){
        this.name = name;
    }

    /**
     * Takes order_header_siparies first and the status second, and both are Strings, so swapping
     * them still compiles.
     */
    public UserDetail(String order_header_siparies, String order_hearder_status, ArrayList<OrderItemModel> order_item_list){
        this.order_header_siparies = order_header_siparies;
        this.order_hearder_status = order_hearder_status;
        this.order_item_list = order_item_list;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_header_siparies() {
        return order_header_siparies;
    }

    public void setOrder_header_siparies(String order_header_siparies) {
        this.order_header_siparies = order_header_siparies;
    }

    public String getOrder_hearder_status() {
        return order_hearder_status;
    }

    public void setOrder_hearder_status(String order_hearder_status) {
        this.order_hearder_status = order_hearder_status;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<OrderItemModel> getOrder_item_list() {
        return order_item_list;
    }

    public void setOrder_item_list(ArrayList<OrderItemModel> order_item_list) {
        this.order_item_list = order_item_list;
    }
}
