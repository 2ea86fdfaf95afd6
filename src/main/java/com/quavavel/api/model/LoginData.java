/*
 * What sign-in returns per data entry: profile, advertisement, latest bill record and billing
 * info. MainActivity stores each part of the first entry in PrefUtils.
 */
package com.quavavel.api.model;

public class LoginData {
    private UserData proflieInfo;
    private Advertisement advertisement;
    private RecordReceipt recordReceipt;
    private BillingInfo billingInfo;

    public UserData getProflieInfo() {
        return proflieInfo;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public RecordReceipt getRecordReceipt() {
        return recordReceipt;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }
}
