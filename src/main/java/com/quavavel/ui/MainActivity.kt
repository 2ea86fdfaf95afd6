/*
 * onCreate chooses between the sign-in layout and the tab layout from PrefUtils' logged-in flag,
 * and a successful sign-in swaps layouts within the same activity. The three fragments are built
 * with the activity and kept in fields, and onResume and onActivityResult call them directly.
 * Sign-in stores the login data in PrefUtils before setting the flag, so later launches open
 * straight on the tabs.
 */
package com.quavavel.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.nguyenhoanglam.imagepicker.model.Image
import com.quavavel.R
import com.quavavel.api.call.GetLogin
import com.quavavel.api.model.DeviceRequest
import com.quavavel.api.model.LoginData
import com.quavavel.api.model.LoginReq
import com.quavavel.custom.CButton
import com.quavavel.custom.CEditText
import com.quavavel.fragment.HomeFragment
import com.quavavel.fragment.InquiryFragment
import com.quavavel.fragment.ProfileFragment
import com.quavavel.helper.Functions
import com.quavavel.helper.PrefUtils

/**
 * The launcher: signs the consumer in with a consumer number when nobody is logged in, then pages
 * Home, Inquiry and Profile in tabs.
 */
class MainActivity : AppCompatActivity() {

    /**
     * These same instances are handed to the pager by getItem, which lets onResume reach them.
     */
    private val homeFragment = HomeFragment()
    private val inquiryFragment = InquiryFragment()
    private val fragments = listOf<Fragment>(homeFragment, inquiryFragment, ProfileFragment())
    /**
     * Tab labels by position, in the same order as fragments.
     */
    private val titles = listOf("Home", "Inquiry", "Profile")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PrefUtils.isUserLoggedIn(this)) {
            showMain()
        } else {
            showSignIn()
        }
    }

    private fun showSignIn() {
        setContentView(R.layout.activity_login)
        val edtConsumerNo = findViewById<CEditText>(R.id.edtConsumerNo)
        findViewById<CButton>(R.id.btnLogin).setOnClickListener {
            val deviceRequest = DeviceRequest()
            // The device part carries consumer number 0; the typed number goes in loginReq.
            deviceRequest.consumerNumber = 0
            deviceRequest.deviceID = Functions.getDeviceId(this)
            deviceRequest.deviceToken = ""
            deviceRequest.os = "Android"
            deviceRequest.phoneModel = Functions.getDeviceName()

            val loginReq = LoginReq()
            // Blank or non-numeric input, such as "12a", becomes 0 and is still sent; the service
            // decides whether the number is valid.
            loginReq.consumerNumber = edtConsumerNo.text.toString().trim().toLongOrNull() ?: 0
            loginReq.deviceRequest = deviceRequest

            // Failures only show a toast and leave the sign-in form up for another try.
            GetLogin(this, loginReq, object : GetLogin.OnResponse {
                override fun onServerError(responseMsg: String) {
                    Functions.showToast(this@MainActivity, responseMsg)
                }

                override fun onFailure() {
                    Functions.showToast(this@MainActivity, getString(R.string.try_again))
                }

                override fun onSuccess(data: List<LoginData>) {
                    // An empty list leaves the sign-in form up with no message.
                    if (data.isNotEmpty()) {
                        PrefUtils.setUserFullProfileDetails(this@MainActivity, data[0].proflieInfo)
                        PrefUtils.setAdvertisementDetails(this@MainActivity, data[0].advertisement)
                        PrefUtils.setRecordReceiptDetails(this@MainActivity, data[0].recordReceipt)
                        PrefUtils.setBillingInfo(this@MainActivity, data[0].billingInfo)
                        // Set after the four parts are stored, so any launch that sees the flag
                        // also finds the profile.
                        PrefUtils.setLoggedIn(this@MainActivity, true)
                        showMain()
                    }
                }
            })
        }
    }

    private fun showMain() {
        setContentView(R.layout.activity_main)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // This behaviour keeps the setUserVisibleHint calls that the fragments load their data on.
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    /**
     * Back in front, as after the payment page or AddInquiryActivity closes, the bill and the
     * inquiries are loaded again; the fragments skip this until they are attached.
     */
    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, even on the sign-in layout, and after every return from
        // another screen.
        homeFragment.refreshData()
        inquiryFragment.refreshData()
    }

    /**
     * The image picker that DialogAddInquiry opens answers here, with request code 100.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled pick and a missing Intent are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The images come from the "ImagePickerImages" extra and go to the Inquiry fragment,
            // whose dialog shows them.
            inquiryFragment.imageSelected(data.getParcelableArrayListExtra<Image>("ImagePickerImages")!!)
        }
    }
}
