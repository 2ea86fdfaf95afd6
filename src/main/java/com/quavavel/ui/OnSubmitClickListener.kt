/*
 * Validates the inquiry form when Submit is tapped. If it is valid, builds an AddInquiryReq from
 * the activity's fields and starts UploadInquiryTask, which uploads the images and sends the
 * request.
 */
package com.quavavel.ui

import android.view.View
import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.DeviceRequest
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils

internal class OnSubmitClickListener(internal val activity: AddInquiryActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Blank or whitespace-only text is rejected first, then position 0, the placeholder
        // subject. Each case shows a toast and stops.
        if (activity.edtInquiry.text.toString().trim().length == 0) {
            Functions.showToast(activity.context, "Please enter inquiry")
            return
        } else if (activity.spinner.selectedItemPosition == 0) {
            Functions.showToast(activity.context, "Please select inquiry subject")
            return
        } else {


            val addInquiryReq = AddInquiryReq()
            addInquiryReq.setConsumerNumber(PrefUtils.getConsumerNo(activity.context))
            val deviceRequest = DeviceRequest()
            deviceRequest.setConsumerNumber(0)
            deviceRequest.setDeviceID(Functions.getDeviceId(activity.context))
            deviceRequest.setDeviceToken("")
            deviceRequest.setOS("Android")
            deviceRequest.setPhoneModel(Functions.getDeviceName())
            addInquiryReq.setDeviceRequest(deviceRequest)
            addInquiryReq.setInquiryText(activity.edtInquiry.text.toString().trim())
            // The spinner position indexes inquirySubList directly because the adapter is backed
            // by that same list.
            addInquiryReq.setSubjectId(activity.inquirySubList!![activity.spinner.selectedItemPosition].subjectId)
            // Starts empty; the task fills it with the names the images are uploaded under.
            val imageList = ArrayList<String>()
            val uploadInquiryTask = UploadInquiryTask(this, imageList, addInquiryReq)
            uploadInquiryTask.execute()
        }
    }

}
