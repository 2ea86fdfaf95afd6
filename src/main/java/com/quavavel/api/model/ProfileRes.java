/*
 * Profile reply; each entry of its data list is one UserData.
 */
package com.quavavel.api.model;

public class ProfileRes extends DataResponse<UserData> {
}
