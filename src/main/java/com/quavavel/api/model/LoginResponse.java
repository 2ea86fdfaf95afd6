/*
 * Sign-in reply whose data list holds LoginData; MainActivity uses the first entry.
 */
package com.quavavel.api.model;

public class LoginResponse extends DataResponse<LoginData> {
}
