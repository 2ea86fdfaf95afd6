/*
 * Reply whose data list holds Wards entries, one ward name each.
 */
package com.quavavel.api.model;

public class WardRes extends DataResponse<Wards> {
}
