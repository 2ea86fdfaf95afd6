/*
 * Bill PDF reply; each entry of responseData's list holds a list of URLs.
 */
package com.quavavel.api.model;

import java.util.List;

public class GenerateBillPDFRes extends DataResponse<GenerateBillPDFRes.Data> {

    public static class Data {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }
    }
}
