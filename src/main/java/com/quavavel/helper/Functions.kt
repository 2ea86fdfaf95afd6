package com.quavavel.helper

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared helpers for logging, toasts, connectivity, device details and display formatting.
 */
object Functions {

    fun LogE(tag: String, message: String) {
        Log.e(tag, message)
    }

    /**
     * This is a short toast, so it suits brief messages only.
     */
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network this is null, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Settings.Secure.getString may return null, which is why the result type is nullable.
     */
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getDeviceName(): String = Build.MANUFACTURER + " " + Build.MODEL

    /**
     * The web service writes dates as "/Date(milliseconds+zone)/"; they are shown as
     * "dd MMM yyyy". Any other text is shown as it came.
     */
    fun getDateFormated(date: String?): String {
        // E.g. "/Date(86400000+0000)/" yields millis 86400000, one day after the epoch. Null gives
        // "", and text without the pattern comes back unchanged.
        val millis = Regex("/Date\\((-?\\d+)").find(date ?: "")?.groupValues?.get(1) ?: return date ?: ""
        // The zone in the text is ignored because the device's default zone is used.
        // Locale.ENGLISH keeps month abbreviations in English on any device.
        return SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date(millis.toLong()))
    }

    fun hideKeyPad(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Loads a font from the app's assets by its path there.
     */
    fun getTypeFace(context: Context, path: String): Typeface = Typeface.createFromAsset(context.assets, path)

    /**
     * Text for display: "-" when there is none.
     */
    fun getCheckText(text: String?): String = if (text == null || text.trim().isEmpty()) "-" else text

    /**
     * Text for joining into a longer one: empty when there is none.
     */
    fun getCheckTextNull(text: String?): String = text ?: ""
}
