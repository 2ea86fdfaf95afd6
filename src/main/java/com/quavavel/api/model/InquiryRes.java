/*
 * Inquiry list reply; each entry of responseData's list is one Inquiry.
 */
package com.quavavel.api.model;

public class InquiryRes extends DataResponse<Inquiry> {
}
