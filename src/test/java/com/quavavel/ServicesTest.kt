package com.quavavel

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.nguyenhoanglam.imagepicker.model.Image
import com.quavavel.api.call.AddInquiry
import com.quavavel.api.call.GetBillList
import com.quavavel.api.call.GetBillPdf
import com.quavavel.api.call.GetBillReceipts
import com.quavavel.api.call.GetInquiry
import com.quavavel.api.call.GetInquirySub
import com.quavavel.api.call.GetLogin
import com.quavavel.api.call.GetRefreshLogin
import com.quavavel.api.call.GetUpdateProfile
import com.quavavel.api.call.GetWards
import com.quavavel.api.call.SendOTP
import com.quavavel.api.call.VerifyOTP
import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.BillList
import com.quavavel.api.model.BillListReq
import com.quavavel.api.model.BillReceiptsReq
import com.quavavel.api.model.ConsumerReq
import com.quavavel.api.model.GenerateBillPDFReq
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.InquiryReq
import com.quavavel.api.model.InquirySubject
import com.quavavel.api.model.LoginData
import com.quavavel.api.model.LoginReq
import com.quavavel.api.model.OTP
import com.quavavel.api.model.ProfileReq
import com.quavavel.api.model.UserData
import com.quavavel.api.model.VerifyOTPReq
import com.quavavel.api.model.Wards
import com.quavavel.custom.DialogAddInquiry
import com.quavavel.custom.DialogMobile
import com.quavavel.helper.EasySSLSocketFactory
import com.quavavel.helper.PrefUtils
import com.quavavel.ui.WebViewActivity
import org.apache.http.params.HttpParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import stubs.PaymentPages
import stubs.StandIns
import stubs.WebService
import java.lang.reflect.Proxy
import java.net.Socket
import javax.net.ssl.SSLException

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    init {
        StandIns.start()
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * WebService.answer outlives a single test, so it is put back to NORMAL here to keep one
     * test's setting from reaching the next.
     */
    @After
    fun answerNormally() {
        WebService.answer = WebService.Answer.NORMAL
    }

    /**
     * Sets the consumer number and returns the same request, and the generic keeps its exact
     * subtype for the call constructors.
     */
    private fun <T : ConsumerReq> request(request: T, consumerNumber: Long) = request.apply { this.consumerNumber = consumerNumber }

    /**
     * First checks that the callback was onSuccess, so a server error fails with its name. The
     * cast is unchecked under erasure, so a wrong T fails only where the value is used.
     */
    private fun <T> success(result: Pair<String, Any?>): T {
        assertEquals("onSuccess", result.first)
        return result.second as T
    }

    private fun login(consumerNumber: Long) =
        success<List<LoginData>>(call<GetLogin.OnResponse> { GetLogin(activity, request(LoginReq(), consumerNumber), it) })[0]

    private fun history(consumerNumber: Long) =
        success<List<Inquiry>>(call<GetInquiry.OnResponse> { GetInquiry(activity, request(InquiryReq(), consumerNumber), it) })

    @Test
    fun loginAnswersTheConsumerAsked() {
        val data = login(100101)
        assertEquals(100101L, data.proflieInfo.consumerNumber)
        // A delta of 0.0 requires exactly 450.05.
        assertEquals(450.05, data.recordReceipt.dueAmount, 0.0)
    }

    @Test
    fun refreshAnswersTheConsumerAskedWithABannerItServes() {
        val data = success<List<LoginData>>(call<GetRefreshLogin.OnResponse> {
            GetRefreshLogin(activity, request(LoginReq(), 100102), it)
        })[0]
        assertEquals("Ravi", data.proflieInfo.firstName)
        // The banner URL is really opened, so the service must serve that image.
        val banner = java.net.URL(data.advertisement.imageURL).openConnection()
        assertEquals("image/png", banner.contentType)
    }

    @Test
    fun otpSentToAMobileIsTheOnlyOneVerified() {
        assertEquals(1, success<List<OTP>>(call<SendOTP.OnResponse> { SendOTP(activity, "9876543210", it) }).size)
        val otp = WebService.otps.getValue("9876543210")
        // Builds a code that differs from the real one: "000001" if the real code is "000000",
        // else "000000".
        val wrong = VerifyOTPReq().apply { mobileNo = "9876543210"; this.otp = if (otp == "000000") "000001" else "000000" }
        assertEquals("onServerError" to "Invalid OTP", call<VerifyOTP.OnResponse> { VerifyOTP(activity, wrong, it) })
        val right = VerifyOTPReq().apply { mobileNo = "9876543210"; this.otp = otp }
        assertEquals("onSuccess" to "OTP verified", call<VerifyOTP.OnResponse> { VerifyOTP(activity, right, it) })
        // A second check with the right code fails, so each OTP can be verified only once.
        assertEquals("onServerError", call<VerifyOTP.OnResponse> { VerifyOTP(activity, right, it) }.first)
    }

    @Test
    fun updatedEmailIsInTheNextLogin() {
        val req = request(ProfileReq(), 100102).apply { emailId = "ravi.patil@example.org" }
        val data = success<List<UserData>>(call<GetUpdateProfile.OnResponse> { GetUpdateProfile(activity, req, it) })
        assertEquals("ravi.patil@example.org", data[0].emailId)
        // The updated email must be stored by the service and come back in a later login of the
        // same consumer.
        assertEquals("ravi.patil@example.org", login(100102).proflieInfo.emailId)
    }

    @Test
    fun listsServeSubjectsAndWards() {
        val subjects = success<List<InquirySubject>>(call<GetInquirySub.OnResponse> { GetInquirySub(activity, it) })
        assertEquals(listOf("Billing", "Gas leak", "Meter fault"), subjects.map { it.subjectName })
        val wards = success<List<Wards>>(call<GetWards.OnResponse> { GetWards(activity, it) })
        assertEquals(listOf("North", "South", "East"), wards.map { it.wardName })
    }

    @Test
    fun sentInquiryIsInTheNextHistoryWithItsImages() {
        // The count is taken from the service first, so the test does not depend on how many
        // inquiries are seeded.
        val before = history(100101).size
        val req = request(AddInquiryReq(), 100101).apply { subjectId = 3; inquiryText = "Meter display blank"; imageNames = listOf("1_image.png") }
        val sent = success<List<Inquiry>>(call<AddInquiry.OnResponse> { AddInquiry(activity, req, it) })
        val after = history(100101)
        assertEquals(before + 1, after.size)
        assertEquals(sent.last().consumerInquiryId, after.last().consumerInquiryId)
        // Subject id 3 is the third subject listed above, "Meter fault".
        assertEquals("Meter fault", after.last().subjectName)
        // Reads the raw JSON the service kept, to check that imageNames went out as sent.
        assertEquals("[\"1_image.png\"]", WebService.inquiries(100101).last().asJsonObject["imageNames"].toString())
    }

    @Test
    fun billsPdfsAndReceiptsAreTheConsumers() {
        val bills = success<List<BillList>>(call<GetBillList.OnResponse> { GetBillList(activity, request(BillListReq(), 100101), it) })
        // Bills come newest cycle first: 11, then 10.
        assertEquals(listOf(11, 10), bills.map { it.cycleNo })
        val pdfs = success<List<String>>(call<GetBillPdf.OnResponse> { GetBillPdf(activity, request(GenerateBillPDFReq(), 100101), it) })
        assertTrue(pdfs[0].endsWith("/100101/11.pdf"))
        // The receipt answer is a single string, not a list.
        val receipt = success<String>(call<GetBillReceipts.OnResponse> { GetBillReceipts(activity, request(BillReceiptsReq(), 100102), it) })
        assertTrue(receipt.endsWith("/R-2011.pdf"))
    }

    @Test
    fun callsReportServerMessagesEmptyListsEmptyBodiesAndNoAnswer() {
        // 999 is not a consumer the services know, and the server's message is passed on as it is.
        assertEquals("onServerError" to "Invalid consumer number",
            call<GetBillList.OnResponse> { GetBillList(activity, request(BillListReq(), 999), it) })
        assertEquals("onServerError" to "Mobile number is not registered", call<SendOTP.OnResponse> { SendOTP(activity, "9000000000", it) })
        WebService.answer = WebService.Answer.EMPTY_LIST
        // With EMPTY_LIST, each of the three list calls turns the empty list into "No records
        // found".
        assertEquals("onServerError" to "No records found",
            call<GetBillList.OnResponse> { GetBillList(activity, request(BillListReq(), 100101), it) })
        assertEquals("onServerError" to "No records found",
            call<GetBillPdf.OnResponse> { GetBillPdf(activity, request(GenerateBillPDFReq(), 100101), it) })
        assertEquals("onServerError" to "No records found",
            call<GetBillReceipts.OnResponse> { GetBillReceipts(activity, request(BillReceiptsReq(), 100101), it) })
        WebService.answer = WebService.Answer.EMPTY_BODY
        // An empty body gives the app's generic try-again text.
        assertEquals("onServerError" to activity.getString(R.string.try_again), call<GetWards.OnResponse> { GetWards(activity, it) })
        WebService.answer = WebService.Answer.NONE
        // With no answer the call fails outright, and only the callback name is checked.
        assertEquals("onFailure", call<GetInquiry.OnResponse> { GetInquiry(activity, request(InquiryReq(), 100101), it) }.first)
    }

    @Test
    fun sslSocketsAreRefusedByAHostTheCertificateDoesNotName() {
        val factory = EasySSLSocketFactory()
        // Timeouts left at their defaults: each parameter read answers its default.
        val params = Proxy.newProxyInstance(HttpParams::class.java.classLoader, arrayOf(HttpParams::class.java)) { _, _, args -> args[1] } as HttpParams
        // The host the certificate names connects, and the socket is closed at once.
        factory.connectSocket(null, "payments.gasutility.example", 443, null, 0, params).close()
        // files.example's port 443 answers with the payment pages' certificate.
        assertThrows(SSLException::class.java) { factory.connectSocket(null, "files.example", 443, null, 0, params) }
        // Layering TLS over an already connected plain socket must check the host name as well.
        assertThrows(SSLException::class.java) { factory.createSocket(Socket("files.example", 443), "files.example", 443, true) }
    }

    @Test
    fun paymentPagePostsTheAmountEncryptedWithTheStandInsKey() {
        val intent = Intent(activity, WebViewActivity::class.java)
        // The extras the payment screen reads: the order, amount and currency, and the URLs for
        // the key and the redirects.
        listOf("access_code" to "YOUR_ACCESS_CODE", "merchant_id" to "YOUR_MERCHANT_ID", "merchant_param1" to "100101",
            "order_id" to "4242", "currency" to "INR", "amount" to "450.50",
            "redirect_url" to "https://payments.gasutility.example/Online/MobilePayment",
            "cancel_url" to "https://payments.gasutility.example/Online/CancelTransaction",
            "rsa_key_url" to "https://payments.gasutility.example/Mob/GetRSA.aspx").forEach { intent.putExtra(it.first, it.second) }
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The screen's WebView is the first child of its content frame.
        val webView = page.findViewById<android.widget.FrameLayout>(android.R.id.content).getChildAt(0) as WebView
        // The WebView's shadow is the PostingWebView, which records the post instead of loading a
        // page.
        val shadow = Shadow.extract<PostingWebView>(webView)
        // Idles the main looper until the page has posted its form.
        await { shadow.posted != null }
        val order = PaymentPages.form(shadow.posted!!.second)
        assertEquals("4242", order["order_id"])
        assertEquals("amount=450.50&currency=INR", PaymentPages.decrypt(order.getValue("enc_val")))
        assertFalse(page.isFinishing)
        // Starting the redirect URL with a status ends the payment screen.
        shadow.webViewClient.onPageStarted(webView, "https://payments.gasutility.example/Online/MobilePayment?status=ok", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun addInquiryDialogSendsItsSubjectAndImages() {
        // The dialog's request goes out under the stored consumer number, which is checked in
        // WebService.inquiries(100101) below.
        PrefUtils.setConsumerNo(activity, 100101)
        val received = mutableListOf<List<Inquiry>>()
        val dialog = DialogAddInquiry(activity, object : DialogAddInquiry.OnSuccess {
            override fun onSuccess(data: List<Inquiry>) { received.add(data) }
        })
        dialog.show()
        // Four entries for three subjects, so one entry comes before them and selection 1 is the
        // first subject, "Billing".
        await { dialog.spinner.count == 4 }
        dialog.spinner.setSelection(1)
        // Both files are real PNGs in the pictures folder, handed over as the picker's Image
        // results.
        dialog.setImage(listOf(picture("a.png"), picture("b.png")).map { Image(it.path, it.name) })
        dialog.btnSubmit.performClick()
        await { received.isNotEmpty() }
        assertEquals("Billing", received[0].last().subjectName)
        assertEquals("[\"a.png\",\"b.png\"]", WebService.inquiries(100101).last().asJsonObject["imageNames"].toString())
    }

    @Test
    fun mobileDialogHandsBackTheOtpAnswer() {
        val received = mutableListOf<List<OTP>>()
        val dialog = DialogMobile(activity, object : DialogMobile.OnSuccess {
            override fun onSuccess(data: List<OTP>) { received.add(data) }
        })
        dialog.init()
        dialog.show()
        // A ten-digit number passes the dialog's check and goes to the OTP service.
        dialog.edtMobile.setText("9123456780")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        await { received.isNotEmpty() }
        assertEquals(1, received[0].size)
        // The service records an OTP for the number that was sent.
        assertTrue(WebService.otps.containsKey("9123456780"))
    }
}
