/*
 * Receipts reply; each entry of responseData's list holds a receipt PDF link.
 */
package com.quavavel.api.model;

public class BillReceiptsRes extends DataResponse<BillReceiptsRes.Data> {

    public static class Data {
        private String receiptPDFUrl;

        public String getReceiptPDFUrl() {
            return receiptPDFUrl;
        }
    }
}
