/*
 * Phone details sent inside a consumer request's deviceRequest. MainActivity fills one at sign-in
 * with the Android ID, the maker and model, and the OS name.
 */
package com.quavavel.api.model;

public class DeviceRequest {
    /**
     * Separate from ConsumerReq's number; sign-in sends 0 here.
     */
    private long consumerNumber;
    private String deviceID;
    private String deviceToken;
    private String os;
    private String phoneModel;

    public long getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(long consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Kotlin sees getOS and setOS as the property os, which MainActivity writes.
     */
    public String getOS() {
        return os;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
