/*
 * Pairs a payment record number with a payment order number.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class OdersIdModel implements Serializable{
    private String obId;  //支付记录号
    private String orderid;  //支付订单号
    public String getObId() {
        return obId;
    }
    public void setObId(String obId) {
        this.obId = obId;
    }
    /**
     * The getter and setter spell the name orderId while the field is orderid, so callers must use
     * getOrderId and setOrderId.
     */
    public String getOrderId() {
        return orderid;
    }
    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }
}
