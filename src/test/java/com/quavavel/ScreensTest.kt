/*
 * Robolectric tests that drive the app's screens, dialogs and list adapters inside one bare
 * AppCompatActivity, then check texts, visibilities, colours, toasts and listener callbacks.
 * Models come from small JSON strings through Gson, so a test writes only the fields it cares
 * about and leaves the rest unset. Screens that read stored data get it through PrefUtils before
 * the fragment is added, and offline cases clear the shadow ConnectivityManager's active network.
 * Row checks bind one holder at a position with a helper and read its views.
 */
package com.quavavel

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quavavel.adapter.InquiryAdapter
import com.quavavel.adapter.NotificationAdapter
import com.quavavel.adapter.ReceiptAdapter
import com.quavavel.adapter.SpinnerAdapter
import com.quavavel.api.model.Advertisement
import com.quavavel.api.model.BillList
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.Notification
import com.quavavel.api.model.OTP
import com.quavavel.api.model.RecordReceipt
import com.quavavel.api.model.UserData
import com.quavavel.api.model.Wards
import com.quavavel.custom.DialogMobile
import com.quavavel.fragment.HomeFragment
import com.quavavel.fragment.InquiryFragment
import com.quavavel.fragment.ProfileFragment
import com.quavavel.helper.PrefUtils
import com.quavavel.ui.AddInquiryActivity
import com.quavavel.ui.InquiryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * fully set-up host activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Reified so that T::class.java is known at the call site and Gson can fill the model by
     * reflection.
     */
    private inline fun <reified T> model(json: String): T = Gson().fromJson(json, T::class.java)

    private fun show(fragment: Fragment): View {
        // commitNow runs the transaction at once, so onCreateView has run and requireView below
        // returns the view without any looper idling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /**
     * A missing id gives a null view here, and reading its text then fails the test with a
     * NullPointerException.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * View type 0 is passed for every position, so this helper only suits adapters that ignore the
     * type or use 0.
     */
    private fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): View {
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * Only the most recent toast is read, so if a click shows none, the check sees whatever toast
     * came before it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun profileShowsTheStoredProfileAndItsEmailOnlyWhenThereIsOne() {
        val json = """{"consumerNumber":1001,"firstName":"Asha","surname":"Rao","mobileNumber":"9876543210",
            "city":"Pune","accountTypeName":" Domestic ","emailId":"asha@example.org"}"""
        PrefUtils.setUserFullProfileDetails(activity, model<UserData>(json))
        val view = show(ProfileFragment())
        // The expected name has two spaces between first name and surname, exactly as the screen
        // builds it.
        assertEquals("Asha  Rao", text(view, R.id.txtName))
        assertEquals("9876543210", text(view, R.id.txtMobile))
        // The stored " Domestic " is expected trimmed.
        assertEquals("Domestic", text(view, R.id.txtAccountType))
        // The JSON has no phone field, so the screen shows "-".
        assertEquals("-", text(view, R.id.txtPhone))
        assertEquals("asha@example.org", text(view, R.id.txtEmail))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.txtEmailLabel).visibility)

        // An email of a single space must count as no email and hide both the value and its icon.
        PrefUtils.setUserFullProfileDetails(activity, model<UserData>(json.replace("asha@example.org", " ")))
        // The second fragment is added on top of the first, and show returns the new fragment's
        // own view, so the lookups cannot hit the first one.
        val noEmail = show(ProfileFragment())
        assertEquals(View.GONE, noEmail.findViewById<View>(R.id.txtEmail).visibility)
        assertEquals(View.GONE, noEmail.findViewById<View>(R.id.imgEmailLabel).visibility)
    }

    @Test
    fun homeOfflineShowsTheStoredBillEvenWithoutABillMonth() {
        PrefUtils.setUserFullProfileDetails(activity, model<UserData>("""{"consumerNumber":100102,"firstName":"Ravi","surname":"Patil"}"""))
        // An empty advertisement is stored so the home screen has one to read.
        PrefUtils.setAdvertisementDetails(activity, model<Advertisement>("{}"))
        // The stored receipt has no billMonth, which is the case under test.
        PrefUtils.setRecordReceiptDetails(activity, model<RecordReceipt>("""{"dueAmount":120.0,"cycle":11,"billDate":"01/11/2026"}"""))
        // A null active network makes the app see no connection, so home must use the stored
        // receipt.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val view = show(HomeFragment())
        assertEquals(View.GONE, view.findViewById<View>(R.id.txtBillMonth).visibility)
        // 120.0 comes out as "120.0" because the amount is shown as a plain Double.
        assertEquals("120.0", text(view, R.id.txtOutStandingBal))
        assertEquals("01/11/2026", text(view, R.id.txtLastBillDate))
    }

    @Test
    fun tabsMadeVisibleBeforeTheirViewsExistWaitForThem() {
        for (fragment in listOf(HomeFragment(), InquiryFragment())) {
            // The lifecycle is capped at CREATED, so onCreateView never runs and the fragments
            // have no views when the hint changes.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
            // The test passes only if setting the visible hint throws nothing while the views are
            // missing.
            @Suppress("DEPRECATION")
            fragment.userVisibleHint = true
        }
    }

    @Test
    fun addInquiryAsksForTextThenForASubject() {
        val screen = Robolectric.buildActivity(AddInquiryActivity::class.java).setup().get()
        // Runs the work the activity posted during setup before the submit clicks.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // With both fields empty, the text check comes first.
        assertEquals("Please enter inquiry", toast())
        screen.edtInquiry.setText("Meter is leaking")
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please select inquiry subject", toast())
    }

    @Test
    fun addInquiryDropsPickedImagesOf5MbAndAnimatedOnes() {
        // The file holds PNG bytes under a .gif name.
        picture("anim.gif")
        // Grows the file to exactly 5 × 1024 × 1024 = 5,242,880 bytes, so a file of exactly 5 MB
        // must already be refused.
        RandomAccessFile(picture("big.jpg"), "rw").use { it.setLength(5L * 1024 * 1024) }
        picture("small.png")
        val screen = Robolectric.buildActivity(AddInquiryActivity::class.java).setup().get()
        val select = screen.findViewById<View>(R.id.btnSelectImage)

        // The picker lists files by name, so rows 0, 1, 2 are anim.gif, big.jpg and small.png, and
        // this picks big.jpg and small.png.
        pickImages(screen, select, 1, 2)
        assertEquals(listOf("small.png"), screen.list!!.map { it.name })
        assertEquals("Image is too large", toast())
        // One image kept shows the first slot and leaves the second invisible.
        assertEquals(View.VISIBLE, screen.img1.visibility)
        assertEquals(View.INVISIBLE, screen.img2.visibility)

        // Picking all three again still leaves one small.png, so a new pick replaces the list
        // instead of adding to it.
        pickImages(screen, select, 0, 1, 2)
        // showedToast checks every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("GIF is not supported here"))
        assertEquals(listOf("small.png"), screen.list!!.map { it.name })
    }

    @Test
    fun mobileDialogRefusesANumberThatIsNotTenLong() {
        val dialog = DialogMobile(activity, object : DialogMobile.OnSuccess {
            override fun onSuccess(data: List<OTP>) {}
        })
        dialog.init()
        dialog.show()
        // Trimmed, this is five digits, far from the ten needed.
        dialog.edtMobile.setText(" 98765 ")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(activity.getString(R.string.enter_valid_mobile), toast())
        // A refused number keeps the dialog open.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun inquiryRowsShowStatusAndOpenTheReply() {
        val inquiries = listOf(
            model<Inquiry>("""{"consumerInquiryId":7,"subjectName":"Billing","dateGenerated":"/Date(1699963200000+0530)/","reply":" "}"""),
            model<Inquiry>("""{"consumerInquiryId":8,"subjectName":"Leak","inquiryStatus":true,"reply":"Fixed on site"}""")
        )
        val adapter = InquiryAdapter(activity, inquiries, object : InquiryAdapter.OnClick {
            override fun OnClickItem(position: Int, type: Int) {}
        })
        val pending = bind(adapter, 0)
        assertEquals("Pending", text(pending, R.id.txtStatus))
        assertEquals(ContextCompat.getColor(activity, R.color.dark_yellow), pending.findViewById<TextView>(R.id.txtStatus).currentTextColor)
        assertEquals("14 Nov 2023", text(pending, R.id.txtDate))
        assertEquals(View.GONE, pending.findViewById<View>(R.id.txtShowReply).visibility)

        val closed = bind(adapter, 1)
        assertEquals("Closed", text(closed, R.id.txtStatus))
        closed.findViewById<View>(R.id.txtShowReply).performClick()
        // The started intent is used to build the detail screen, so its extras carry the clicked
        // inquiry.
        val detail = Robolectric.buildActivity(InquiryDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Leak", detail.findViewById<TextView>(R.id.txtSubName).text.toString())
        assertEquals("Fixed on site", detail.findViewById<TextView>(R.id.txtReply).text.toString())
    }

    @Test
    fun receiptRowsReportClicksOnlyWhenOnline() {
        val clicks = mutableListOf<Pair<Int, Int>>()
        val adapter = ReceiptAdapter(activity, listOf(model<BillList>("""{"cycleNo":3,"billMonth":"March","payableAmount":250.5}""")),
            object : ReceiptAdapter.OnClick {
                override fun OnClickItem(position: Int, type: Int) { clicks.add(position to type) }
            })
        val row = bind(adapter, 0)
        // The month is shown in parentheses and the amount after "Rs ".
        assertEquals("(March)", text(row, R.id.txtBillMonth))
        assertEquals("Rs 250.5", text(row, R.id.txtPayAmount))
        row.findViewById<View>(R.id.txtViewPdf).performClick()
        row.findViewById<View>(R.id.txtViewReceipt).performClick()
        // The PDF link reports type 0 and the receipt link reports type 1, both for row 0.
        assertEquals(listOf(0 to 0, 0 to 1), clicks)

        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        row.findViewById<View>(R.id.txtViewPdf).performClick()
        // Offline, the click shows the internet message and does not reach the listener.
        assertEquals(2, clicks.size)
        assertEquals(activity.getString(R.string.check_internet), toast())
    }

    @Test
    fun notificationRowsReportOpenAndDelete() {
        val events = mutableListOf<String>()
        // The empty first item only fills position 0, so the checks prove that the bound row
        // passes its own position, 1.
        val notifications = listOf(model<Notification>("{}"), model<Notification>("""{"title":"Bill ready","description":"March bill"}"""))
        val row = bind(NotificationAdapter(activity, notifications, object : NotificationAdapter.OnClick {
            override fun OnClickItem(position: Int) { events.add("open $position") }
            override fun OnDeleteItem(position: Int) { events.add("delete $position") }
        }), 1)
        assertEquals("Bill ready", text(row, R.id.txtTitle))
        row.findViewById<View>(R.id.txtDescription).performClick()
        row.findViewById<View>(R.id.imgDelete).performClick()
        assertEquals(listOf("open 1", "delete 1"), events)
    }

    @Test
    fun spinnerRowsShowWardNames() {
        val adapter = SpinnerAdapter(activity)
        adapter.addAll(model<Wards>("""{"wardName":"North"}"""), model<Wards>("""{"wardName":"South"}"""))
        val parent = FrameLayout(activity)
        assertEquals("South", (adapter.getView(1, null, parent).findViewById<TextView>(R.id.txtTitle)).text.toString())
        // getDropDownView returns a nullable view here, hence !!, and uses the same title view as
        // getView.
        assertEquals("North", (adapter.getDropDownView(0, null, parent)!!.findViewById<TextView>(R.id.txtTitle)).text.toString())
    }
}
