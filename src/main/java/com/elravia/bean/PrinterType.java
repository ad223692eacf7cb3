/*
 * Pairs a vendor id with a product id in two public fields, which the constructor sets and callers
 * may change directly.
 */
package com.elravia.bean;

public class PrinterType {

    public int vendorId;
    public int productId;

    public PrinterType(int vendorId, int productId){
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
