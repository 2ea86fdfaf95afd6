/*
 * Shows the signed-in user's stored profile on a read-only screen. onCreateView inflates the
 * layout and calls init, which binds each text view and fills it from the profile read through
 * PrefUtils. When the fragment later becomes visible to the user, setUserVisibleHint reads the
 * profile again and refills the views, so the screen shows whatever profile is stored at that
 * moment. No listeners are attached and nothing is written back.
 */
package com.quavavel.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.UserData
import com.quavavel.custom.CTextView
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils

class ProfileFragment : Fragment() {
    private var txtWard: CTextView? = null
    private var txtOrgName: CTextView? = null
    private var txtMeterNo: CTextView? = null
    private var txtAccountType: CTextView? = null
    private var txtPincode: CTextView? = null
    private var txtCity: CTextView? = null
    private var txtAddress: CTextView? = null
    private var txtPhone: CTextView? = null
    private var txtMobile: CTextView? = null
    private var txtEmail: CTextView? = null
    private var txtEmailLabel: CTextView? = null
    private var txtName: CTextView? = null
    /**
     * Root of the inflated layout; init looks up every child view in it, so it must be set before
     * init runs.
     */
    internal var view: View? = null
    private var imgEmailLabel: ImageView? = null
    private var userData: UserData? = null
    internal var context: Context? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The activity check skips the reload while the fragment is detached, since the profile is
        // read with the activity as context.
        if (isVisibleToUser && activity != null) {
            userData = PrefUtils.getUserFullProfileDetails(activity)
            Log.e("user data", Gson().toJson(userData))
            setUI()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        view = inflater.inflate(R.layout.fragment_profile, container, false)
        // Set before init, which passes it to PrefUtils to read the profile.
        context = activity
        init()
        actionListener()
        return view
    }

    private fun actionListener() {

    }

    private fun init() {
        userData = PrefUtils.getUserFullProfileDetails(context)
        imgEmailLabel = view!!.findViewById(R.id.imgEmailLabel)
        txtEmailLabel = view!!.findViewById(R.id.txtEmailLabel)
        txtWard = view!!.findViewById(R.id.txtWard)
        txtOrgName = view!!.findViewById(R.id.txtOrgName)
        txtMeterNo = view!!.findViewById(R.id.txtMeterNo)
        txtAccountType = view!!.findViewById(R.id.txtAccountType)
        txtPincode = view!!.findViewById(R.id.txtPincode)
        txtCity = view!!.findViewById(R.id.txtCity)
        txtAddress = view!!.findViewById(R.id.txtAddress)
        txtPhone = view!!.findViewById(R.id.txtPhone)
        txtMobile = view!!.findViewById(R.id.txtMobile)
        txtEmail = view!!.findViewById(R.id.txtEmail)
        txtName = view!!.findViewById(R.id.txtName)
        setUI()

    }

    /**
     * Copies each profile field through Functions.getCheckText into its view. Every view and
     * userData is dereferenced with !!, so init must already have bound the views and a stored
     * profile must exist.
     */
    private fun setUI() {
        txtWard!!.text = Functions.getCheckText(userData!!.wardName)
        txtOrgName!!.text = Functions.getCheckText(userData!!.organizationName)
        txtPincode!!.text = Functions.getCheckText(userData!!.pinCode)
        txtCity!!.text = Functions.getCheckText(userData!!.city)
        txtAddress!!.text = Functions.getCheckText(userData!!.address)
        txtPhone!!.text = Functions.getCheckText(userData!!.phoneNumber)
        txtMobile!!.text = Functions.getCheckText(userData!!.mobileNumber)
        val email = userData!!.emailId
        // The email row, its label and its icon appear only for a non-blank address. For example,
        // an emailId of three spaces trims to length 0, so all three views are set GONE and no
        // empty row is left.
        if (email != null && email.trim().length > 0) {
            txtEmail!!.text = Functions.getCheckText(userData!!.emailId)
            txtEmail!!.visibility = View.VISIBLE
            txtEmailLabel!!.visibility = View.VISIBLE
            imgEmailLabel!!.visibility = View.VISIBLE
        } else {
            txtEmail!!.visibility = View.GONE
            txtEmailLabel!!.visibility = View.GONE
            imgEmailLabel!!.visibility = View.GONE
        }
        // Builds the full name by joining the first name, middle name and surname with single
        // spaces. Only the middle name and surname pass through getCheckTextNull before they are
        // joined.
        val fName = userData!!.firstName
        val mName = Functions.getCheckTextNull(userData!!.middleName)
        val lName = Functions.getCheckTextNull(userData!!.surname)
        txtName!!.text = Functions.getCheckText("$fName $mName $lName")
        txtMeterNo!!.text = Functions.getCheckText(userData!!.meterNumber)
        txtAccountType!!.text = Functions.getCheckText(userData!!.accountTypeName.trim())
    }
}
