/*
 * Holds one postal address with setters and getters, and has no logic of its own. Every field, ids
 * included, is a String that stays null until set. Ids must be compared with equals, not ==.
 */
package com.dorbedor.ecommerce.Model;

public class Addresslist {

    String firstname;
    String lastname;
    String postcode;
    /**
     * A String id like the others below; code that needs a number has to parse it and handle a
     * NumberFormatException.
     */
    String entityid;
    String firstlast;
    String street;
    String telephone;
    /**
     * Stored separately from entityid; the two are set and read independently.
     */
    String customerAddressId;
    /**
     * Kept as text next to the city and region names, so each name and its id must be set together
     * to stay consistent.
     */
    String cityId;
    String regionId;
    String cityregion;
    String company;
    String city;
    String region;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getFirstlast() {
        return firstlast;
    }

    public void setFirstlast(String firstlast) {
        this.firstlast = firstlast;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCustomerAddressId() {
        return customerAddressId;
    }

    public void setCustomerAddressId(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCityregion() {
        return cityregion;
    }

    public void setCityregion(String cityregion) {
        this.cityregion = cityregion;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
