/*
 * Shared string keys and a mutable success code used across the app.
 */
package com.quavavel.helper

object AppConstants {
    const val NOTIFICATION_CLICK: String = "Notification"
    const val NOTIFICATION_CALL: String = "Call"
    val OTP: String = "OTP"
    var isSuccess:Int=1
    val URL="url"
}
