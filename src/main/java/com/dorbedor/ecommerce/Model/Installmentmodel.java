/*
 * Holds one instalment option as two Strings, its name and its instalment number, which is text
 * until parsed.
 */
package com.dorbedor.ecommerce.Model;

public class Installmentmodel {

    String name;
    String installmentno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstallmentno() {
        return installmentno;
    }

    public void setInstallmentno(String installmentno) {
        this.installmentno = installmentno;
    }
}
