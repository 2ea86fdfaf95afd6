package com.quavavel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavavel.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StandIns
import java.io.File

/**
 * Starts the app in its host here, Robolectric, with the stand-ins running, and shows its first
 * screen: prints its texts and draws it to target/first-screen.png. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        StandIns.start()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = screen.window.decorView
        println("First screen of ${screen.title}:")
        texts(root).forEach { println("  $it") }
        // A root of width or height 0 makes createBitmap throw IllegalArgumentException.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The path is relative to the working folder. Without a target folder this throws
        // FileNotFoundException.
        File("target/first-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/first-screen.png")
    }

    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        !view.isShown -> emptyList()
        // Empty text prints the hint instead, and "(hint) null" when there is no hint.
        view is TextView -> listOf("${view.javaClass.simpleName}: ${view.text.ifEmpty { "(hint) " + view.hint }}")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
