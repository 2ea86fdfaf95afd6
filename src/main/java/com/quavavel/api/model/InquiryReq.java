/*
 * Request for a consumer's inquiries, with only ConsumerReq's fields.
 */
package com.quavavel.api.model;

public class InquiryReq extends ConsumerReq {
}
