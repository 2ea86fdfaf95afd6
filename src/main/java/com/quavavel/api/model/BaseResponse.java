/*
 * Code and message that replies carry; DataResponse adds a typed data list.
 */
package com.quavavel.api.model;

public class BaseResponse {
    private int responseCode;
    private String responseMsg;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
