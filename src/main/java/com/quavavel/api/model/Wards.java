/*
 * One ward, carrying only its name, read from a WardRes entry.
 */
package com.quavavel.api.model;

public class Wards {
    private String wardName;

    public String getWardName() {
        return wardName;
    }
}
