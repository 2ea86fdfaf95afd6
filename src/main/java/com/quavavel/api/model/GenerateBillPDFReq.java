/*
 * Request for a consumer's bill PDF, with only ConsumerReq's fields.
 */
package com.quavavel.api.model;

public class GenerateBillPDFReq extends ConsumerReq {
}
