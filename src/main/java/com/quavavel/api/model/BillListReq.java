/*
 * Request for a consumer's bill list; it adds nothing to ConsumerReq.
 */
package com.quavavel.api.model;

public class BillListReq extends ConsumerReq {
}
