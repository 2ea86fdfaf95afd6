/*
 * Reply with data: BaseResponse's code and message plus a typed list.
 */
package com.quavavel.api.model;

public class DataResponse<T> extends BaseResponse {
    private ResponseData<T> responseData;

    public ResponseData<T> getResponseData() {
        return responseData;
    }
}
