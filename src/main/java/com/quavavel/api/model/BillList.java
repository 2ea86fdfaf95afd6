/*
 * One entry of a bill list: cycle number, month, bill and due dates as text, and the amount
 * payable. It has getters only, so its values can come only from parsed JSON.
 */
package com.quavavel.api.model;

public class BillList {
    private int cycleNo;
    private String billMonth;
    private String billDate;
    private String billDueDate;
    private double payableAmount;

    public int getCycleNo() {
        return cycleNo;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public double getPayableAmount() {
        return payableAmount;
    }
}
