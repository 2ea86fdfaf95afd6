// Stand-in for the ImagePicker library, which no registry serves, written from this app's calls.
// start() opens ImagePickerActivity for the activity's result with request code 100. The titles,
// the max size and the multiple mode take effect; the colours are not applied, and the camera and
// folder options have nothing to act on: there is no camera, and the one folder is the device's
// pictures folder.
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker private constructor(private val activity: Activity) {

    private val intent = Intent(activity, ImagePickerActivity::class.java)

    fun setToolbarColor(color: String) = this
    fun setStatusBarColor(color: String) = this
    fun setToolbarTextColor(color: String) = this
    fun setToolbarIconColor(color: String) = this
    fun setProgressBarColor(color: String) = this
    fun setBackgroundColor(color: String) = this
    fun setCameraOnly(cameraOnly: Boolean) = this
    fun setFolderMode(folderMode: Boolean) = this
    fun setShowCamera(showCamera: Boolean) = this
    fun setFolderTitle(title: String) = this
    fun setSavePath(path: String) = this
    fun setMultipleMode(multipleMode: Boolean) = apply { intent.putExtra(EXTRA_MULTIPLE, multipleMode) }
    fun setImageTitle(title: String) = apply { intent.putExtra(EXTRA_IMAGE_TITLE, title) }
    fun setDoneTitle(title: String) = apply { intent.putExtra(EXTRA_DONE_TITLE, title) }
    fun setMaxSize(maxSize: Int) = apply { intent.putExtra(EXTRA_MAX_SIZE, maxSize) }

    fun start() = activity.startActivityForResult(intent, REQUEST_CODE)

    companion object {
        const val REQUEST_CODE = 100
        const val EXTRA_IMAGES = "ImagePickerImages"
        internal const val EXTRA_MULTIPLE = "multiple"
        internal const val EXTRA_IMAGE_TITLE = "imageTitle"
        internal const val EXTRA_DONE_TITLE = "doneTitle"
        internal const val EXTRA_MAX_SIZE = "maxSize"

        fun with(activity: Activity) = ImagePicker(activity)
    }
}
