/*
 * Consumer request that adds an email address to ConsumerReq's number and device fields.
 */
package com.quavavel.api.model;

public class ProfileReq extends ConsumerReq {
    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
