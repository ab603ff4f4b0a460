/*
 * Plain holder of one pay outcome: four text fields, each with a getter and setter that do no
 * checks, so a field stays null until its setter is called.
 */
package com.caltero.sdk;

/**
 * Pay outcome handed to InitResultListener.onPayResult. status: "01" cancelled, "02" paid,
 * "09" failed.
 */
public class PayResult {

    /**
     * Holds whatever the setter receives; nothing here limits it to the three status codes listed
     * above.
     */
    private String status;
    private String productID;
    private String productName;
    private String extension;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
