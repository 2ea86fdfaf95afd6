/*
 * Sign-in request; MainActivity fills ConsumerReq's number and device details.
 */
package com.quavavel.api.model;

public class LoginReq extends ConsumerReq {
}
