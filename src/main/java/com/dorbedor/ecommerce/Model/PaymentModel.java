/*
 * Holds one payment method as a display name and a code, both null until set.
 */
package com.dorbedor.ecommerce.Model;

public class PaymentModel {

    String name;
    String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
