/*
 * Reply whose data entries are OTP objects, which carry no fields.
 */
package com.quavavel.api.model;

public class OTPRes extends DataResponse<OTP> {
}
