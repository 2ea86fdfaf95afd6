/*
 * Robolectric tests that drive MainActivity and the screens it starts: sign-in, the Home bill and
 * Pay now checks, listing, opening and sending inquiries, and the profile tab. JUnit builds one
 * instance per test, so the init block runs StandIns.start() before each test. Asynchronous
 * results are waited for with await. The signed-in state persists in preferences, so a second
 * launch within a test opens already signed in.
 */
package com.quavavel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quavavel.custom.DialogAddInquiry
import com.quavavel.fragment.InquiryFragment
import com.quavavel.helper.PrefUtils
import com.quavavel.ui.AddInquiryActivity
import com.quavavel.ui.InquiryDetailActivity
import com.quavavel.ui.MainActivity
import com.quavavel.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.FileServer
import stubs.StandIns
import stubs.WebService

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    init {
        StandIns.start()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the layout is
     * chosen and onResume has run.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Returns the controller so tests can pause and resume MainActivity later.
     */
    private fun signIn(consumerNumber: String): ActivityController<MainActivity> {
        val launcher = launch()
        launcher.get().findViewById<TextView>(R.id.edtConsumerNo).text = consumerNumber
        launcher.get().findViewById<View>(R.id.btnLogin).performClick()
        // Either outcome ends the wait: the tab pager appears or a toast is shown.
        await { launcher.get().findViewById<View>(R.id.viewPager) != null || ShadowToast.getLatestToast() != null }
        return launcher
    }

    private fun tab(screen: MainActivity, position: Int) {
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = position
        // Idling the main looper lets the pager attach the page and give it the visibility hint it
        // loads on.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun text(screen: MainActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun rows(screen: MainActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun signInRefusesAWrongNumberThenOpensTheMainScreenOnThisAndTheNextLaunch() {
        // A refused number shows the toast and keeps the sign-in form.
        val wrong = signIn("424242").get()
        assertEquals("Invalid consumer number", ShadowToast.getTextOfLatestToast())
        assertNull(wrong.findViewById(R.id.viewPager))
        assertTrue(wrong.findViewById<View>(R.id.btnLogin).isShown)

        // Retrying on the same activity succeeds, and the stored flag makes a fresh launch skip
        // sign-in.
        wrong.findViewById<TextView>(R.id.edtConsumerNo).text = "100101"
        wrong.findViewById<View>(R.id.btnLogin).performClick()
        await { wrong.findViewById<View>(R.id.viewPager) != null }
        val again = launch().get()
        assertTrue(again.findViewById<View>(R.id.viewPager).isShown)
        assertNull(again.findViewById(R.id.btnLogin))
    }

    @Test
    fun homeShowsTheBillAndPayNowChecksTheAmount() {
        val launcher = signIn("100101")
        val home = launcher.get()
        // Home fills its texts and banner asynchronously, so both are awaited.
        await { text(home, R.id.txtUser).isNotEmpty() && home.findViewById<ImageView>(R.id.imgBanner).drawable != null }
        assertEquals("Asha K Rao", text(home, R.id.txtUser))
        assertEquals("100101", text(home, R.id.txtConsumerNo))
        assertEquals("(November 2026)", text(home, R.id.txtBillMonth))
        assertEquals("01/11/2026", text(home, R.id.txtLastBillDate))
        assertEquals("21/11/2026", text(home, R.id.txtDueDate))
        assertEquals("450.05", text(home, R.id.txtOutStandingBal))
        // The payable amount starts equal to the outstanding balance.
        assertEquals("450.05", text(home, R.id.edtPayableAmount))
        home.findViewById<View>(R.id.btnPayNow).performClick()
        assertEquals("450.05", shadowOf(home).nextStartedActivity.getStringExtra("amount"))

        val amount = home.findViewById<TextView>(R.id.edtPayableAmount)
        // Blank, a space and 0 are refused as under Rs 1; 449 is refused because it is below the
        // 450.05 due. None of them starts an activity.
        for ((typed, message) in listOf("" to "Enter minimum Rs 1", " " to "Enter minimum Rs 1", "0" to "Enter minimum Rs 1",
                "449" to "Amount should be minimum due amount")) {
            amount.text = typed
            home.findViewById<View>(R.id.btnPayNow).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(home).nextStartedActivity)
        }
        // 500 is above the due amount, so it is accepted and sent as the amount; merchant_param1
        // carries the consumer number.
        amount.text = "500"
        home.findViewById<View>(R.id.btnPayNow).performClick()
        val payment = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, payment.component!!.className)
        assertEquals("500", payment.getStringExtra("amount"))
        assertEquals("100101", payment.getStringExtra("merchant_param1"))

        // Pause then resume runs MainActivity.onResume, whose refresh puts the due amount back in
        // the field.
        launcher.pause().resume()
        await { amount.text.toString() == "450.05" }
    }

    @Test
    fun imagesPickedInTheInquiryDialogReachIt() {
        picture("meter.png")
        val screen = signIn("100101").get()
        tab(screen, 1)
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<InquiryFragment>().single()
        // The fragment's private dialogAddInquiry field is read by reflection.
        val dialog = InquiryFragment::class.java.getDeclaredField("dialogAddInquiry")
            .apply { isAccessible = true }.get(fragment) as DialogAddInquiry
        // The pick is answered through MainActivity.onActivityResult with request code 100, which
        // passes it on to this dialog.
        pickImages(screen, dialog.findViewById(R.id.btnSelectImage), 0)
        assertEquals(listOf("meter.png"), dialog.list!!.map { it.name })
        assertTrue(dialog.btnSubmit.visibility == View.VISIBLE)
    }

    @Test
    fun inquiryTabListsInquiriesOrTheEmptyStateAndOpensAReply() {
        // Consumer 100102 has no inquiries, so the tab shows the empty text and hides the list.
        val none = signIn("100102").get()
        tab(none, 1)
        await { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertTrue(none.findViewById<View>(R.id.txtEmpty).isShown)
        assertEquals(View.GONE, none.findViewById<View>(R.id.recyclerView).visibility)

        PrefUtils.setLoggedIn(none, false)
        val screen = signIn("100101").get()
        tab(screen, 1)
        await { screen.findViewById<View>(R.id.recyclerView).isShown && rows(screen) >= 2 }
        val first = screen.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        assertEquals("501", first.findViewById<TextView>(R.id.txtInquiryId).text.toString())
        first.findViewById<View>(R.id.txtShowReply).performClick()
        // The Intent that the reply link started is run through InquiryDetailActivity to check the
        // text it shows.
        val detail = Robolectric.buildActivity(InquiryDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("The October reading was estimated; it is corrected.", detail.findViewById<TextView>(R.id.txtReply).text.toString())
    }

    @Test
    fun inquirySentFromTheAddButtonLeavesItsPicturesOnTheFileServerAndIsListedWhenTheTabShowsAgain() {
        picture("front.png")
        picture("back.png")
        val launcher = signIn("100101")
        val screen = launcher.get()
        tab(screen, 1)
        await { rows(screen) >= 2 }
        val before = rows(screen)
        screen.findViewById<View>(R.id.fab).performClick()
        // MainActivity is paused as if behind AddInquiryActivity; launcher.resume() later brings
        // it back to the front.
        launcher.pause()
        val add = Robolectric.buildActivity(AddInquiryActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The subject spinner fills asynchronously; once it has four entries, index 3 is chosen.
        await { add.spinner.count == 4 }
        add.spinner.setSelection(3)
        add.edtInquiry.setText("Meter stopped")
        pickImages(add, add.findViewById(R.id.btnSelectImage), 0, 1)
        // Count taken before submitting, to check that the unsuccessful attempt stores nothing.
        val sent = WebService.inquiries(100101).size()
        // With FileServer suspended, submit must show try_again, keep the screen open and add no
        // inquiry.
        FileServer.server.suspend()
        add.findViewById<View>(R.id.btnSubmit).performClick()
        await { ShadowToast.getTextOfLatestToast() == add.getString(R.string.try_again) }
        FileServer.server.resume()
        assertFalse(add.isFinishing)
        assertEquals(sent, WebService.inquiries(100101).size())
        // Submitting again after the server resumes succeeds and finishes the screen.
        add.findViewById<View>(R.id.btnSubmit).performClick()
        await { add.isFinishing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val inquiry = WebService.inquiries(100101).last().asJsonObject
        assertEquals("Meter fault", inquiry["subjectName"].asString)
        val names = inquiry["imageNames"].asJsonArray.map { it.asString }
        // Two different stored names, one per picture, and both files are present in the inquiry
        // folder.
        assertEquals(2, names.toSet().size)
        assertTrue(FileServer.inquiryFolder.list()!!.toList().containsAll(names))

        launcher.resume()
        // Resuming MainActivity reloads the inquiries, so exactly one new row appears.
        await { rows(screen) == before + 1 }
    }

    @Test
    fun profileTabShowsTheStoredProfile() {
        val screen = signIn("100101").get()
        // The profile tab shows data stored at sign-in, so nothing is awaited.
        tab(screen, 2)
        assertEquals("Asha K Rao", text(screen, R.id.txtName))
        assertEquals("asha.rao@example.org", text(screen, R.id.txtEmail))
        assertEquals("MTR-5521", text(screen, R.id.txtMeterNo))
        assertEquals("-", text(screen, R.id.txtOrgName))
    }
}
