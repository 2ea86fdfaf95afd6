/*
 * Declares no fields and, unlike the consumer requests, does not extend ConsumerReq.
 */
package com.quavavel.api.model;

public class RegisterReq {
}
