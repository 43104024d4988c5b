/*
 * Holds one store entry with name, message, city, address, coordinates and a size text, as plain
 * Strings. The coordinates are text too, so each needs Double.parseDouble before use as a map
 * position, and a blank or null value fails there.
 */
package com.dorbedor.ecommerce.Model;

public class Notification {

    String name;
    String msg;
    String city;
    String address;
    String logitude;
    String latitude;
    String size_txt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogitude() {
        return logitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSize_txt() {
        return size_txt;
    }

    public void setSize_txt(String size_txt) {
        this.size_txt = size_txt;
    }
}
