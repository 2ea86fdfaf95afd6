// Stand-in for the ImagePicker library's picking screen: lists the image files in the device's
// pictures folder and gives back the checked ones, no more than the max size, under
// "ImagePickerImages".
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.nguyenhoanglam.imagepicker.model.Image

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(ImagePicker.EXTRA_IMAGE_TITLE)
        val files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .listFiles { file -> file.isFile && IMAGE_FILE.matches(file.name) }.orEmpty().sortedBy { it.name }
        val list = ListView(this)
        list.choiceMode = if (intent.getBooleanExtra(ImagePicker.EXTRA_MULTIPLE, false))
            ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, files.map { it.name })
        val done = Button(this)
        done.text = intent.getStringExtra(ImagePicker.EXTRA_DONE_TITLE) ?: "Done"
        done.setOnClickListener {
            // Checked rows past the max size are silently dropped, keeping the first ones in name
            // order. The library's picker instead refuses any pick past the max size as it is
            // made.
            val picked = files.filterIndexed { i, _ -> list.isItemChecked(i) }
                .take(intent.getIntExtra(ImagePicker.EXTRA_MAX_SIZE, Int.MAX_VALUE))
                .map { Image(it.path, it.name) }
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, ArrayList(picked)))
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(done)
        setContentView(layout)
    }

    companion object {
        private val IMAGE_FILE = Regex("(?i).+\\.(jpe?g|png|gif|bmp|webp)")
    }
}
