/*
 * Shows a centered, full-width dialog where the user picks an inquiry subject from a spinner
 * loaded from the server, attaches up to two images, and submits both as an inquiry request.
 * Construction inflates the layout and starts fetching the subjects. selectImage opens a
 * multi-select picker, and the chosen images reach the dialog through setImage, which shows the
 * previews and the submit button. Submitting dismisses the dialog and sends an AddInquiryReq.
 * Every outcome then resets the previews, the button and the spinner, and a non-empty result is
 * passed to the OnSuccess listener.
 */
package com.quavavel.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSpinner
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import com.quavavel.R
import com.quavavel.adapter.InquirySubAdapter
import com.quavavel.api.call.AddInquiry
import com.quavavel.api.call.GetInquirySub
import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.DeviceRequest
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.InquirySubject
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils
import java.io.File

class DialogAddInquiry
    (context: Context,val onSuccess : OnSuccess) : Dialog(context) {
    internal var context: Context
    private lateinit var adapter : InquirySubAdapter
    private lateinit var view: View
    private lateinit var edtMobile: CEditText
    lateinit var spinner: AppCompatSpinner
    // Holds the placeholder at index 0 followed by the server subjects, so a spinner position
    // indexes this list directly.
    lateinit var inquirySubList: MutableList<InquirySubject>
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    private lateinit var btnSelectImage: CButton
    lateinit var btnSubmit: CButton
    // Images chosen for upload; it stays null until setImage runs, and the submit handler reads
    // it.
    var list : List<Image>?  = null
    fun init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_add_inquiry, null)
        setContentView(view)
        val wmlp =
            WindowManager.LayoutParams()
        wmlp.copyFrom(window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        wmlp.gravity = Gravity.CENTER
        window!!.attributes = wmlp
        setCanceledOnTouchOutside(true)
        spinner = view.findViewById(R.id.spinner)
        inquirySubList = ArrayList()
        adapter = InquirySubAdapter(context,R.layout.spinner_item,inquirySubList)
        // Placeholder entry shown at position 0
        val placeholder = InquirySubject()
        // Subject id 0 marks the placeholder; submit rejects position 0, so this entry is never
        // sent.
        placeholder.subjectId = 0
        placeholder.subjectName = "Select Subject"
        inquirySubList.add(placeholder)
        spinner.adapter = adapter
        btnSelectImage = view.findViewById(R.id.btnSelectImage)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        img1 = view.findViewById(R.id.img1)
        img2 = view.findViewById(R.id.img2)
        img1.setVisibility(View.GONE)
        img2.setVisibility(View.GONE)
        // Submit stays hidden until setImage supplies the images.
        btnSubmit.visibility = View.GONE
        spinner.setSelection(0)
        val onResponse = object : GetInquirySub.OnResponse {
            override fun onSuccess(data: List<InquirySubject>) {
                // Server subjects are appended after the placeholder: with 3 subjects returned the
                // list holds 4 entries, and spinner position 2 maps to the second subject.
                if (data.size > 0) {
                    inquirySubList.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
            override fun onFailure() {
                Functions.showToast(context, context.getResources().getString(R.string.try_again))
            }
            override fun onServerError(responseMsg: String) {
                Functions.showToast(context, responseMsg)
            }
        }
        // The fetch starts during construction, so subjects may arrive before or after the dialog
        // is shown.
        GetInquirySub(context,onResponse)
        btnSelectImage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectImage()
            }
        })

        btnSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(spinner.selectedItemPosition == 0){
                    Functions.showToast(context,"Please select inquiry subject")
                    return
                }
                // If list is null or empty, the click does nothing and the dialog stays open.
                if(list != null){
                    if(list!!.size > 0){
                        // The dialog is dismissed before the request is sent; the callbacks below
                        // still reset its views, so it appears cleared if shown again.
                        dismiss()
                        var req = AddInquiryReq()
                        req.consumerNumber = PrefUtils.getConsumerNo(context)
                        var deviceRequest = DeviceRequest()
                        // The device request carries 0 as its consumer number, while the stored
                        // consumer number is set on the request itself.
                        deviceRequest.consumerNumber = 0
                        deviceRequest.deviceID = Functions.getDeviceId(context)
                        deviceRequest.deviceToken = ""
                        deviceRequest.os = "Android"
                        deviceRequest.phoneModel = Functions.getDeviceName()
                        req.deviceRequest = deviceRequest
                        // The subject's display name doubles as the inquiry text.
                        req.inquiryText = inquirySubList.get(spinner.selectedItemPosition).subjectName
                        req.subjectId = inquirySubList.get(spinner.selectedItemPosition).subjectId
                        var listImage: MutableList<String> = ArrayList()
                        for(i in 0..list!!.size-1){
                            // Only each image's name is sent, not its path.
                            listImage.add(list!!.get(i).name)
                        }
                        req.imageNames = listImage
                        AddInquiry(context,req,object : AddInquiry.OnResponse{
                            override fun onSuccess(data: List<Inquiry>){
                                img1.setVisibility(View.GONE)
                                img2.setVisibility(View.GONE)
                                btnSubmit.visibility = View.GONE
                                spinner.setSelection(0)
                                // Views are reset on every outcome, but the listener is called
                                // only when the server returns at least one inquiry.
                                if(data.size > 0){
                                    onSuccess.onSuccess(data)
                                }
                            }

                            override fun onFailure() {
                                Functions.showToast(
                                    context,
                                    context.getResources().getString(R.string.try_again)
                                )
                                img1.setVisibility(View.GONE)
                                img2.setVisibility(View.GONE)
                                btnSubmit.visibility = View.GONE
                                spinner.setSelection(0)
                            }

                            override fun onServerError(responseMsg: String) {
                                Functions.showToast(context, responseMsg)
                                img1.setVisibility(View.GONE)
                                img2.setVisibility(View.GONE)
                                btnSubmit.visibility = View.GONE
                                spinner.setSelection(0)
                            }

                        })
                    }
                }
            }

        })
    }

    private fun selectImage(){
        // Requires the dialog's context to be an Activity, otherwise the cast throws. The picked
        // images are not read here, so list changes only through setImage. A max size of 2 matches
        // the two preview slots.
        ImagePicker.with(context as Activity)                         //  Initialize ImagePicker with activity context
            .setToolbarColor("#212121")         //  Toolbar color
            .setStatusBarColor("#000000")       //  StatusBar color
            .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
            .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
            .setProgressBarColor("#4CAF50")     //  ProgressBar color
            .setBackgroundColor("#212121")      //  Background color
            .setCameraOnly(false)               //  Camera mode
            .setMultipleMode(true)              //  Select multiple images or single image
            .setFolderMode(true)                //  Folder mode
            .setShowCamera(true)                //  Show camera button
            .setFolderTitle("Albums")           //  Folder title
            .setImageTitle("Galleries")         //  Image title
            .setDoneTitle("Done")               //  Done button title
            .setMaxSize(2)                     //  Max images can be selected
            .setSavePath("ImagePicker")         //  Image capture folder name
            .start()
    }

    // Expects a non-empty list, because get(0) throws on an empty one. A single image leaves img2
    // INVISIBLE rather than GONE, so its space in the layout stays reserved. A list of more than
    // two images would show only the first.
    fun setImage(list: List<Image>){
        this.list = list
        img1.setImageURI(Uri.fromFile(File(list.get(0).path)))
        img1.setVisibility(View.VISIBLE)
        if(list.size == 2){
            img2.setImageURI(Uri.fromFile(File(list.get(1).path)))
            img2.setVisibility(View.VISIBLE)
        }else{
            img2.setVisibility(View.INVISIBLE)
        }
        btnSubmit.setVisibility(View.VISIBLE)
    }

    interface OnSuccess {
        fun onSuccess(data: List<Inquiry>)
    }

    // Runs after the property initializers, so the layout, the subject fetch and the click
    // handlers are all set up as soon as the dialog is constructed.
    init {
        this.context = context
        init()
    }
}
