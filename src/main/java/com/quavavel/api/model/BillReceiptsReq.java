/*
 * Request for a consumer's bill receipts, with only ConsumerReq's fields.
 */
package com.quavavel.api.model;

public class BillReceiptsReq extends ConsumerReq {
}
