/*
 * Shows the inquiries fetched from the server for the stored consumer number, with an empty-state
 * image and text when there are none. onCreateView inflates the layout, and init wires up the
 * RecyclerView, the adapter, the add-inquiry dialog and the button that opens AddInquiryActivity.
 * Loading always goes through callApi, which is triggered from setUserVisibleHint, onResume or
 * refreshData after a connectivity check. Its callbacks either swap the adapter data or show the
 * empty state. The isVisibleToUser flag is shared by setUserVisibleHint and onResume, so a resume
 * reloads only while the page is visible.
 */
package com.quavavel.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nguyenhoanglam.imagepicker.model.Image
import com.quavavel.R
import com.quavavel.adapter.InquiryAdapter
import com.quavavel.api.call.GetInquiry
import com.quavavel.api.model.DeviceRequest
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.InquiryReq
import com.quavavel.custom.CTextView
import com.quavavel.custom.DialogAddInquiry
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils
import com.quavavel.ui.AddInquiryActivity

class InquiryFragment : Fragment() {
    internal var context: Context? = null
    internal var view: View? = null
    private var fab: FloatingActionButton? = null
    private var recyclerView: RecyclerView? = null
    private var imgEmpty: ImageView? = null
    private var txtEmpty: CTextView? = null
    private var list: List<Inquiry>? = null

    private var adapter: InquiryAdapter? = null
    private var dialogAddInquiry: DialogAddInquiry? = null
    private var isVisibleToUser: Boolean = false

    /**
     * Passes the picked images to the dialog. dialogAddInquiry is assigned only in init, so
     * calling this before onCreateView throws at the !!.
     */
    fun imageSelected(images: ArrayList<Image>) {
        dialogAddInquiry!!.setImage(images)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_inquiry, container, false)
        // context is set here, so every later context!! assumes onCreateView has already run.
        context = activity
        init()
        return view

    }

    /**
     * Can be called before onCreateView and while the page is off screen. The flag is stored so
     * that onResume reloads only when this page is the one being shown; before the view exists,
     * the load is left to onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        if (isVisibleToUser && activity != null && view != null) {
            if (Functions.isConnected(activity!!)) {
                Log.e("call", "UserVisibleHint")
                callApi()
            } else {
                Functions.showToast(activity!!, context!!.getString(R.string.check_internet))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("call", "resume")
        // No view check is needed here, because onResume follows onCreateView. If the hint and the
        // resume both fire while the page is visible, callApi runs once for each.
        if (isVisibleToUser && activity != null) {
            if (Functions.isConnected(activity!!)) {
                callApi()
            } else {
                Functions.showToast(activity!!, context!!.getString(R.string.check_internet))
            }
        }
    }

    private fun init() {
        fab = view!!.findViewById(R.id.fab)
        fab!!.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.red))

        imgEmpty = view!!.findViewById(R.id.imgEmpty)
        txtEmpty = view!!.findViewById(R.id.txtEmpty)
        imgEmpty!!.visibility = View.GONE
        txtEmpty!!.visibility = View.GONE

        recyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The list starts empty. When the check below runs, it is still this empty ArrayList, so
        // the empty-state views stay shown until a load or the dialog supplies data.
        list = ArrayList()
        adapter =
            InquiryAdapter(context!!, list, object : InquiryAdapter.OnClick {
                override fun OnClickItem(position: Int, type: Int) {
                }
            })
        recyclerView!!.adapter = adapter

        dialogAddInquiry = DialogAddInquiry(getContext()!!, object : DialogAddInquiry.OnSuccess {
            override fun onSuccess(data: List<Inquiry>) {
                // Replaces the shown data with the list the dialog returns.
                list = data
                adapter!!.setDataList(data)
            }
        })

        fab!!.setOnClickListener {
            val intent = Intent(context, AddInquiryActivity::class.java)
            startActivity(intent)
        }


        // Whichever branch runs decides the initial visibility. Only the callbacks in callApi and
        // the dialog change the data afterward.
        if (list!!.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            imgEmpty!!.visibility = View.GONE
            txtEmpty!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            imgEmpty!!.visibility = View.VISIBLE
            txtEmpty!!.visibility = View.VISIBLE
        }
    }


    private fun callApi() {
        val request = InquiryReq()
        val deviceRequest = DeviceRequest()
        // The device block carries a fixed consumer number of 0 and an empty token. The stored
        // consumer number from PrefUtils goes on the outer request instead.
        deviceRequest.setConsumerNumber(0L)
        deviceRequest.setDeviceID(Functions.getDeviceId(context!!))
        deviceRequest.setDeviceToken("")
        deviceRequest.setOS("Android")
        deviceRequest.setPhoneModel(Functions.getDeviceName())
        request.setDeviceRequest(deviceRequest)
        request.setConsumerNumber(PrefUtils.getConsumerNo(context))

        GetInquiry(context!!, request, object : GetInquiry.OnResponse {
            override fun onSuccess(data: List<Inquiry>) {
                // On an empty result, neither list nor the adapter is updated; only the views are
                // switched. If an earlier load gave 3 items and this one gives 0, the adapter
                // keeps those 3 rows while the RecyclerView is GONE.
                if (data.size > 0) {
                    list = data
                    recyclerView!!.visibility = View.VISIBLE
                    imgEmpty!!.visibility = View.GONE
                    txtEmpty!!.visibility = View.GONE
                    adapter!!.setDataList(data)
                } else {
                    recyclerView!!.visibility = View.GONE
                    imgEmpty!!.visibility = View.VISIBLE
                    txtEmpty!!.visibility = View.VISIBLE
                }
            }

            override fun onFailure() {
                // Failures also hide the list, so stale rows from an earlier success are not shown
                // after an error. A generic try_again message appears here, while onServerError
                // shows the server's own text.
                recyclerView!!.visibility = View.GONE
                imgEmpty!!.visibility = View.VISIBLE
                txtEmpty!!.visibility = View.VISIBLE
                Functions.showToast(context!!, context!!.getString(R.string.try_again))
            }

            override fun onServerError(responseMsg: String) {
                recyclerView!!.visibility = View.GONE
                imgEmpty!!.visibility = View.VISIBLE
                txtEmpty!!.visibility = View.VISIBLE
                Functions.showToast(context!!, responseMsg)
            }
        })
    }

    /**
     * Reloads without checking isVisibleToUser; it needs only an attached activity and a
     * connection. The callbacks still dereference the views set in init.
     */
    fun refreshData() {
        Log.e("inquiry", "refresh")
        if (activity != null) {
            if (Functions.isConnected(activity!!)) {
                callApi()
            } else {
                Functions.showToast(activity!!, context!!.getString(R.string.check_internet))
            }
        }
    }
}
