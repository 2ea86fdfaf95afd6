/*
 * Wrapper whose data field holds the reply's list of typed entries.
 */
package com.quavavel.api.model;

import java.util.List;

public class ResponseData<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
