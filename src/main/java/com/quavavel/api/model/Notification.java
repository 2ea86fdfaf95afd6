/*
 * A notification's title and description, read-only once filled from JSON.
 */
package com.quavavel.api.model;

public class Notification {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
