package com.quavavel

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.lang.reflect.Proxy

/** Runs the main looper until the condition holds, as the app's callbacks arrive on it. */
fun await(condition: () -> Boolean) {
    // Waits at most 20 seconds, then check throws IllegalStateException "timed out".
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling runs callbacks posted to the main looper, and the sleep gives background threads
        // time to answer.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Starts a call with a listener that records its one callback, and waits for it: name and argument. */
inline fun <reified T> call(start: (T) -> Unit): Pair<String, Any?> {
    val calls = mutableListOf<Pair<String, Any?>>()
    start(Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        assertEquals(Looper.getMainLooper(), Looper.myLooper())
        // Only the first argument is kept, and null for a callback with no arguments.
        calls.add(method.name to args?.firstOrNull())
        null
    } as T)
    await { calls.isNotEmpty() }
    // single() fails if more than one callback had arrived by the time the wait ended.
    return calls.single()
}

/** A small PNG in the device's pictures folder. */
fun picture(name: String, size: Int = 2): File {
    val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    pictures.mkdirs()
    val file = File(pictures, name)
    // A file of the same name is overwritten. The default size gives a 2×2 picture.
    file.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Picks the given rows in the image picker that the button opens, and hands the result back. */
fun pickImages(activity: Activity, button: View, vararg rows: Int) {
    button.performClick()
    val request = shadowOf(activity).nextStartedActivityForResult
    // 100 is ImagePicker.REQUEST_CODE.
    assertEquals(100, request.requestCode)
    val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request.intent).setup().get()
    // This relies on the picker's layout: the list first, then the done button.
    val layout = picker.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as LinearLayout
    rows.forEach { (layout.getChildAt(0) as ListView).setItemChecked(it, true) }
    (layout.getChildAt(1) as Button).performClick()
    // This hands the picker's result to the screen's onActivityResult as RESULT_OK.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
}

/** Keeps what a WebView is asked to post, as no page loads here. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    var posted: Pair<String, String>? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        // The post body is decoded with the platform's default charset.
        posted = url to String(postData)
    }
}
