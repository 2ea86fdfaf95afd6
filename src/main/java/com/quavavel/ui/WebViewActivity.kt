package com.quavavel.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.quavavel.R
import com.quavavel.helper.Functions
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Payment page. Off the main thread it gets the gateway's RSA public key for the order from
 * rsa_key_url, encrypts the amount and currency with it, then posts the order to the gateway's
 * transaction page in a WebView. It closes when the gateway sends the WebView to redirect_url or
 * cancel_url.
 */
class WebViewActivity : AppCompatActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in code, the WebView is the whole content view.
        webView = WebView(this)
        setContentView(webView)
        webView!!.settings.javaScriptEnabled = true
        // Both URLs are read once, before the client is set, so every page check compares against
        // the same values.
        val redirectUrl = extra("redirect_url")
        val cancelUrl = extra("cancel_url")
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Checking at page start closes the activity before the return page loads.
                // Matching by prefix means query strings on the return URL still count.
                if (url.startsWith(redirectUrl) || url.startsWith(cancelUrl)) {
                    finish()
                }
            }
        }
        // Network calls may not run on the main thread, so they run here and UI work goes back
        // through runOnUiThread.
        Thread {
            try {
                // The key must come first because enc_val below is encrypted with it. The request
                // carries the order's access_code and order_id.
                val key = post(extra("rsa_key_url"), form("access_code" to extra("access_code"), "order_id" to extra("order_id")))
                // form URL-encodes each value, so Base64 '+', '/' and '=' in enc_val become %2B,
                // %2F and %3D.
                val order = form(
                    "access_code" to extra("access_code"),
                    "merchant_id" to extra("merchant_id"),
                    "order_id" to extra("order_id"),
                    "merchant_param1" to extra("merchant_param1"),
                    "redirect_url" to redirectUrl,
                    "cancel_url" to cancelUrl,
                    "enc_val" to encrypt("amount=${extra("amount")}&currency=${extra("currency")}", key)
                )
                // postUrl sends the encoded order as the body of a POST to the transaction page.
                runOnUiThread { webView!!.postUrl(TRANSACTION_URL, order.toByteArray()) }
            } catch (e: Exception) {
                // A failure in the key fetch, URL parsing or encryption is logged, shown as
                // try_again, and closes the page.
                Functions.LogE("payment", e.toString())
                runOnUiThread {
                    Functions.showToast(this, getString(R.string.try_again))
                    finish()
                }
            }
        }.start()
    }

    /**
     * A missing extra becomes "", so nothing below sees null.
     */
    private fun extra(name: String) = intent.getStringExtra(name) ?: ""

    /**
     * Only values are encoded and names go as written; e.g. "amount" to "1 2" gives "amount=1+2".
     */
    private fun form(vararg fields: Pair<String, String>) =
        fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }

    /**
     * This call blocks. An HTTP error status makes inputStream throw, which lands in the caller's
     * catch.
     */
    private fun post(url: String, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /**
     * RSA-encrypts the text with the Base64 X.509 public key and returns it in Base64.
     */
    private fun encrypt(text: String, publicKey: String): String {
        // trim drops whitespace around the key text the service returned.
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey.trim(), Base64.DEFAULT)))
        // With PKCS#1 v1.5 padding the text may be at most the key size in bytes minus 11, e.g.
        // 245 bytes for a 2048-bit key.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // NO_WRAP keeps the Base64 on one line, so it stays a single form value.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    companion object {
        /**
         * The payment gateway's transaction page; a billing service, which nothing here stands in for.
         */
        private const val TRANSACTION_URL = "https://secure.payment-gateway.example/transaction/initTrans"
    }
}
