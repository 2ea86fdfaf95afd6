/*
 * Shows the signed-in consumer's bill summary and banner, and starts an online payment for an
 * amount the user enters. In onCreateView, init() binds the views and either refreshes from the
 * server through callApi() or, when offline, draws straight from stored data. On a successful
 * refresh, callApi() writes the profile, advertisement, receipt and billing data into PrefUtils,
 * and setUi() then reads them back. So the screen always shows what is stored, not the raw
 * response. The pay button checks the amount against the stored receipt and opens WebViewActivity
 * with the payment extras.
 */
package com.quavavel.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.quavavel.R
import com.quavavel.api.call.GetRefreshLogin
import com.quavavel.api.model.Advertisement
import com.quavavel.api.model.DeviceRequest
import com.quavavel.api.model.LoginData
import com.quavavel.api.model.LoginReq
import com.quavavel.api.model.RecordReceipt
import com.quavavel.api.model.UserData
import com.quavavel.custom.CButton
import com.quavavel.custom.CEditText
import com.quavavel.custom.CTextView
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils
import com.quavavel.ui.WebViewActivity
import com.quavavel.utility.ServiceUtility

class HomeFragment : Fragment() {
    private var randomNum: Int = 0

    /**
     * The hosting activity, assigned in onCreateView. It is null before that, so every context!!
     * here assumes onCreateView has already run.
     */
    internal var context: Context? = null

    /**
     * Root of the inflated layout. init() resolves every view field from it, and
     * setUserVisibleHint treats non-null as proof that those fields are bound.
     */
    internal var view: View? = null

    private var imgBanner: ImageView? = null
    private var edtPayableAmount: CEditText? = null
    private var btnPayNow: CButton? = null
    private var txtDueDate: CTextView? = null
    private var txtRsImg: CTextView? = null
    private var txtUser: CTextView? = null
    private var txtConsumerNo: CTextView? = null
    private var txtBillMonth: CTextView? = null
    private var txtLastBillDate: CTextView? = null
    private var txtOutStandingBal: CTextView? = null
    private var txtOutStandingBalLabel: CTextView? = null
    private var txtPayableAmountLabel: CTextView? = null
    private var txtBillDateLabel: CTextView? = null
    private var txtDueDateLabel: CTextView? = null

    /**
     * These three are reloaded from PrefUtils on each setUi(). The pay button reads recordReceipt,
     * so it depends on setUi() having run at least once.
     */
    private var userData: UserData? = null
    private var advertisement: Advertisement? = null
    private var recordReceipt: RecordReceipt? = null

    /**
     * The order matters: context must be set before init(), which uses it, and actionListener()
     * must come after init(), because btnPayNow is only bound there.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false)
        context = activity
        init()
        actionListener()
        return view
    }

    /**
     * Called by pagers on every page switch, possibly before onCreateView. The refresh waits for
     * the view, as callApi() reads context, which is unset until onCreateView, and init() loads it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        randomNum = ServiceUtility.randInt(0, 9999999)
        if (isVisibleToUser) {
            if (activity != null && view != null) {
                if (Functions.isConnected(activity!!)) {
                    callApi()
                } else {
                    Functions.showToast(activity!!, activity!!.getString(R.string.check_internet))
                }
            }
        }
    }


    /**
     * Builds a refresh request from the device details and the stored consumer number. Errors only
     * produce a toast and leave the screen and the stored data untouched.
     */
    private fun callApi() {

        if (Functions.isConnected(context!!)) {

            val deviceRequest = DeviceRequest()
            // The consumer number that matters is the one from PrefUtils on loginReq below; the
            // device block carries 0.
            deviceRequest.consumerNumber = 0
            deviceRequest.deviceID = Functions.getDeviceId(context!!)
            deviceRequest.deviceToken = ""
            deviceRequest.os = "Android"
            deviceRequest.phoneModel = Functions.getDeviceName()

            val loginReq = LoginReq()
            loginReq.consumerNumber = PrefUtils.getConsumerNo(context)
            loginReq.deviceRequest = deviceRequest

            GetRefreshLogin(context!!, loginReq, object : GetRefreshLogin.OnResponse {

                override fun onServerError(responseMsg: String) {
                    Functions.showToast(context!!, responseMsg)
                }

                override fun onFailure() {
                    Functions.showToast(context!!, getString(R.string.try_again))
                }

                override fun onSuccess(data: List<LoginData>) {


                    // Only the first element is used. An empty list stores nothing and leaves the
                    // UI as it was.
                    if (data.isNotEmpty()) {

                        PrefUtils.setUserFullProfileDetails(context, data[0].proflieInfo)
                        PrefUtils.setAdvertisementDetails(context, data[0].advertisement)
                        PrefUtils.setRecordReceiptDetails(context, data[0].recordReceipt)
                        PrefUtils.setBillingInfo(context, data[0].billingInfo)
                        // Called after all four writes, so setUi() reads the values just saved
                        // rather than older ones.
                        setUi()
                    }
                }
            })

        } else {
            Functions.showToast(context!!, getString(R.string.check_internet))
        }
    }

    /**
     * Wires the pay button. It validates the entered amount, then hands the payment details to
     * WebViewActivity as intent extras.
     */
    private fun actionListener() {
        btnPayNow!!.setOnClickListener {
            Functions.hideKeyPad(context!!, it)
            if (Functions.isConnected(context!!)) {

                // Empty, spaces-only or non-numeric input counts as 0.
                if (edtPayableAmount!!.text.toString().length == 0 || (edtPayableAmount!!.text.toString().trim().toDoubleOrNull() ?: 0.0) <= 0) {
                    Functions.showToast(context!!, "Enter minimum Rs 1")
                    return@setOnClickListener
                }

                if (recordReceipt!!.dueAmount > 0 &&
                        edtPayableAmount!!.text.toString().trim().toDouble() < recordReceipt!!.dueAmount) {
                    Functions.showToast(context!!, "Amount should be minimum due amount")
                    return@setOnClickListener
                }


                // The consumer number followed by the time in milliseconds, so no two orders share one.
                val orderId = PrefUtils.getConsumerNo(context).toString() + System.currentTimeMillis()
                // WebViewActivity reads these extras by their string keys, so the keys must match
                // its lookups. The amount is passed as the trimmed text exactly as typed.
                val webViewIntent = Intent(context, WebViewActivity::class.java)
                webViewIntent.putExtra("access_code", "YOUR_ACCESS_CODE")
                webViewIntent.putExtra("merchant_id", "YOUR_MERCHANT_ID")
                // The same consumer number that prefixes orderId is also sent on its own as
                // merchant_param1.
                webViewIntent.putExtra("merchant_param1", PrefUtils.getConsumerNo(context).toString())
                webViewIntent.putExtra("order_id", orderId)
                webViewIntent.putExtra("currency", "INR")
                webViewIntent.putExtra("amount", edtPayableAmount!!.text.toString().trim())
                webViewIntent.putExtra("redirect_url", "https://payments.gasutility.example/Online/MobilePayment")
                webViewIntent.putExtra("cancel_url", "https://payments.gasutility.example/Online/CancelTransaction")
                webViewIntent.putExtra("rsa_key_url", "https://payments.gasutility.example/Mob/GetRSA.aspx")
                startActivity(webViewIntent)

            } else {
                Functions.showToast(context!!, getString(R.string.check_internet))
            }

        }

    }

    /**
     * Binds every view field, then loads data. When online, setUi() runs only inside the success
     * callback, so until a response arrives the fields keep their layout defaults. If the request
     * fails, they keep them.
     */
    private fun init() {

        edtPayableAmount = view!!.findViewById(R.id.edtPayableAmount)
        btnPayNow = view!!.findViewById(R.id.btnPayNow)
        txtPayableAmountLabel = view!!.findViewById(R.id.txtPayableAmountLabel)
        txtDueDate = view!!.findViewById(R.id.txtDueDate)
        txtDueDateLabel = view!!.findViewById(R.id.txtDueDateLabel)
        txtBillDateLabel = view!!.findViewById(R.id.txtBillDateLabel)
        txtLastBillDate = view!!.findViewById(R.id.txtLastBillDate)
        txtOutStandingBal = view!!.findViewById(R.id.txtOutStandingBal)
        txtOutStandingBalLabel = view!!.findViewById(R.id.txtOutStandingBalLabel)
        txtRsImg = view!!.findViewById(R.id.txtRsImg)
        imgBanner = view!!.findViewById(R.id.imgBanner)
        txtBillMonth = view!!.findViewById(R.id.txtBillMonth)
        txtConsumerNo = view!!.findViewById(R.id.txtConsumerNo)
        txtUser = view!!.findViewById(R.id.txtUser)
        btnPayNow = view!!.findViewById(R.id.btnPayNow)


        // Applies the bold font from the bold_ttf string resource to the pay button.
        btnPayNow!!.setTypeface(Functions.getTypeFace(context!!, context!!.getString(R.string.bold_ttf)), Typeface.BOLD)

        if (Functions.isConnected(context!!)) {
            callApi()
        } else {
            setUi()
        }

    }

    /**
     * Fills the screen from PrefUtils. The receipt fields are shown only when a receipt is stored.
     * The name, consumer number and banner are filled in either case.
     */
    private fun setUi() {
        userData = PrefUtils.getUserFullProfileDetails(context)
        advertisement = PrefUtils.getAdvertisementDetails(context)
        recordReceipt = PrefUtils.getRecordReceiptDetails(context)

        if (recordReceipt != null) {
            txtBillMonth!!.visibility = View.VISIBLE
            txtBillDateLabel!!.visibility = View.VISIBLE
            txtDueDateLabel!!.visibility = View.VISIBLE
            txtLastBillDate!!.visibility = View.VISIBLE
            txtDueDate!!.visibility = View.VISIBLE
            txtOutStandingBal!!.visibility = View.VISIBLE
            // Shown here by default; the cycle check below may hide it again.
            btnPayNow!!.visibility = View.VISIBLE
            txtOutStandingBalLabel!!.visibility = View.VISIBLE
            txtRsImg!!.visibility = View.VISIBLE

            // A null or blank billMonth hides the field; otherwise it is shown wrapped in
            // parentheses.
            if (recordReceipt!!.billMonth != null && recordReceipt!!.billMonth!!.trim().length > 0) {
                txtBillMonth!!.visibility = View.VISIBLE
                txtBillMonth!!.text = "(" + recordReceipt!!.billMonth + ")"
            } else {
                txtBillMonth!!.visibility = View.GONE
            }

            txtOutStandingBal!!.text = recordReceipt!!.dueAmount.toString()

            Log.e("amount", recordReceipt!!.dueAmount.toString())

            // A cycle of zero or less hides the whole payment input: label, amount field and
            // button.
            if (recordReceipt!!.cycle > 0) {
                btnPayNow!!.visibility = View.VISIBLE
                txtPayableAmountLabel!!.visibility = View.VISIBLE
                edtPayableAmount!!.visibility = View.VISIBLE
            } else {
                txtPayableAmountLabel!!.visibility = View.GONE
                edtPayableAmount!!.visibility = View.GONE
                btnPayNow!!.visibility = View.GONE
            }


            if (recordReceipt!!.dueAmount > 0) {
                // Pre-fills the payable amount with the due amount, for example 450.0 becomes
                // "450.0". This way the minimum-due check passes unless the user lowers it.
                edtPayableAmount!!.setText(recordReceipt!!.dueAmount.toString())
            } else {
                edtPayableAmount!!.setText("")
            }

            // A null or blank date hides both the value and its label, so no label appears without
            // a value.
            if (recordReceipt!!.billDate == null || recordReceipt!!.billDate!!.trim().length <= 0) {
                txtLastBillDate!!.visibility = View.GONE
                txtBillDateLabel!!.visibility = View.GONE
            } else {
                txtLastBillDate!!.text = recordReceipt!!.billDate
                txtLastBillDate!!.visibility = View.VISIBLE
                txtBillDateLabel!!.visibility = View.VISIBLE
            }

            // Same rule as the bill date, applied to the due date and its label.
            if (recordReceipt!!.billDueDate == null || recordReceipt!!.billDueDate!!.trim().length <= 0) {
                txtDueDate!!.visibility = View.GONE
                txtDueDateLabel!!.visibility = View.GONE
            } else {
                txtDueDate!!.text = recordReceipt!!.billDueDate
                txtDueDate!!.visibility = View.VISIBLE
                txtDueDateLabel!!.visibility = View.VISIBLE
            }

        } else {
            txtBillDateLabel!!.visibility = View.GONE
            txtDueDateLabel!!.visibility = View.GONE
            txtBillMonth!!.visibility = View.GONE
            txtLastBillDate!!.visibility = View.GONE
            txtDueDate!!.visibility = View.GONE
            txtOutStandingBal!!.visibility = View.GONE
            txtOutStandingBalLabel!!.visibility = View.GONE
            txtRsImg!!.visibility = View.GONE
            btnPayNow!!.visibility = View.GONE
        }

        // Builds the full name as first, middle and surname joined by single spaces, with the
        // middle name and surname passed through getCheckTextNull.
        txtUser!!.text = Functions.getCheckText(userData!!.firstName + " " + Functions.getCheckTextNull(userData!!.middleName)
                + " " + Functions.getCheckTextNull(userData!!.surname))
        txtConsumerNo!!.text = userData!!.consumerNumber.toString()

        // Glide loads the banner image from the stored advertisement's URL into imgBanner.
        Glide.with(context!!)
                .load(advertisement!!.imageURL)
                .into(imgBanner!!)


    }

    /**
     * Public refresh entry point for callers outside this fragment. It checks only activity, not
     * view, so edtPayableAmount!! assumes init() has already run.
     */
    fun refreshData() {
        Log.e("home", "refresh")
        if (activity != null) {
            if (Functions.isConnected(activity!!)) {
                callApi()
                // Clears the amount right after starting the request. If the success callback runs
                // after this line, setUi() pre-fills the field again whenever dueAmount is above
                // zero.
                edtPayableAmount!!.setText("")
            } else {
                Functions.showToast(activity!!, activity!!.getString(R.string.check_internet))
            }
        }
    }

}
