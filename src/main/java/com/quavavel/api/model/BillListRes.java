/*
 * Bill list reply; each entry of responseData's list wraps one list of bills.
 */
package com.quavavel.api.model;

import java.util.List;

public class BillListRes extends DataResponse<BillListRes.Data> {

    public static class Data {
        private List<BillList> billList;

        public List<BillList> getBillList() {
            return billList;
        }
    }
}
