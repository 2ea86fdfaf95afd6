/*
 * Base of the consumer requests: a consumer number plus device details, which subclasses extend
 * with their own fields.
 */
package com.quavavel.api.model;

public class ConsumerReq {
    private long consumerNumber;
    /**
     * Sign-in puts the phone's details here.
     */
    private DeviceRequest deviceRequest;

    public long getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(long consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public DeviceRequest getDeviceRequest() {
        return deviceRequest;
    }

    public void setDeviceRequest(DeviceRequest deviceRequest) {
        this.deviceRequest = deviceRequest;
    }
}
