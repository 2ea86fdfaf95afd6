/*
 * Request holding a mobile number and an otp string, both settable; unlike the consumer requests,
 * it does not extend ConsumerReq.
 */
package com.quavavel.api.model;

public class VerifyOTPReq {
    private String mobileNo;
    private String otp;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
