/*
 * Latest bill record from the login data: the amount due, bill month and cycle, and the bill and
 * due dates as text. MainActivity stores it in PrefUtils at sign-in.
 */
package com.quavavel.api.model;

public class RecordReceipt {
    private double dueAmount;
    private String billMonth;
    private int cycle;
    private String billDate;
    private String billDueDate;

    public double getDueAmount() {
        return dueAmount;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public int getCycle() {
        return cycle;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillDueDate() {
        return billDueDate;
    }
}
