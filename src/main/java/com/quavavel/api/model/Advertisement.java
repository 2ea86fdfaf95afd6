/*
 * Advertisement part of the login data, holding only an image URL.
 */
package com.quavavel.api.model;

public class Advertisement {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
