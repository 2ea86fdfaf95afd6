/*
 * Uploads the images picked in AddInquiryActivity and then submits the inquiry. onPreExecute shows
 * the progress dialog. doInBackground copies each image under a new name, sends it with uploadFile
 * and records the names in addInquiryReq. onPostExecute runs on the main thread and either reports
 * a failure or calls AddInquiry. The uploadFailed flag carries the background outcome over to
 * onPostExecute.
 */
package com.quavavel.ui

import android.os.AsyncTask
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.call.AddInquiry
import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.Inquiry
import com.quavavel.helper.Functions
import java.io.File
import java.io.IOException

internal class UploadInquiryTask(private val clickListener: OnSubmitClickListener,
                                 private val imageList: ArrayList<String>,
                                 private val addInquiryReq: AddInquiryReq
) : AsyncTask<Void, Void, Void>() {

    private var uploadFailed = false

    override fun onPreExecute() {
        super.onPreExecute()

        clickListener.activity.progressBar.showProgressDialog()
    }


    override fun doInBackground(vararg params: Void): Void? {

        val activity = clickListener.activity
        if (activity.list != null && activity.list!!.size > 0) {
            for (i in 0 until activity.list!!.size) {

                val originalImagePath = activity.list!![i].path
                // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the
                // whole path becomes the extension.
                val ext = originalImagePath.substring(activity.list!![i].path.lastIndexOf(".") + 1)

                Log.e("extention", ext)
                // For example, at millis 123456 with i = 1 and ext jpg, the name is
                // 123456_image1.jpg. The index keeps names within one loop distinct even in the
                // same millisecond.
                val newImageName = System.currentTimeMillis().toString() + "_image" + i + "." + ext
                // The name is recorded before uploading, so it is listed even if this image's
                // upload then fails.
                imageList.add(newImageName)
                Log.e("image", newImageName)
                val newFilePath = File(activity.list!![i].path).parent + "/" + newImageName
                val outputFile = File(newFilePath)
                val inputFile = File(activity.list!![i].path)
                try {
                    AddInquiryActivity.copyFile(inputFile, outputFile)
                    // If the copy is missing, the original is uploaded instead, and uploadFile
                    // deletes it after a completed transfer.
                    if (outputFile.exists()) {
                        activity.uploadFile(outputFile)
                    } else {
                        activity.uploadFile(inputFile)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    uploadFailed = true
                }



            }
            addInquiryReq.imageNames = imageList

            Log.e("images", Gson().toJson(imageList))

        } else {
            addInquiryReq.setImageNames(ArrayList<String>())
        }


        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        // If any upload failed, the inquiry is not sent.
        if (uploadFailed) {
            clickListener.activity.progressBar.hideProgressDialog()
            Functions.showToast(clickListener.activity.context, clickListener.activity.context.resources.getString(R.string.try_again))
            return
        }

        // Success closes the activity. Failure and server error reset the previews and the subject
        // but keep the typed text for another try.
        AddInquiry(clickListener.activity.context, addInquiryReq, object : AddInquiry.OnResponse {
            override fun onSuccess(data: List<Inquiry>) {

                clickListener.activity.img1.visibility = View.GONE
                clickListener.activity.img2.visibility = View.GONE
                clickListener.activity.spinner.setSelection(0)
                clickListener.activity.finish()

            }

            override fun onFailure() {
                Functions.showToast(clickListener.activity.context, clickListener.activity.context.resources.getString(R.string.try_again))

                clickListener.activity.img1.visibility = View.GONE
                clickListener.activity.img2.visibility = View.GONE
                clickListener.activity.spinner.setSelection(0)
            }

            override fun onServerError(responseMsg: String) {
                Functions.showToast(clickListener.activity.context, responseMsg)

                clickListener.activity.img1.visibility = View.GONE
                clickListener.activity.img2.visibility = View.GONE
                clickListener.activity.spinner.setSelection(0)
            }
        })
    }


}
