/*
 * Detail screen filled once in onCreate from the Intent, with no network call.
 */
package com.quavavel.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quavavel.R
import com.quavavel.api.model.Inquiry
import com.quavavel.custom.CTextView
import com.quavavel.helper.Functions

/**
 * Shows one inquiry's subject, date and reply; InquiryAdapter passes the inquiry under "inquiry".
 */
class InquiryDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry_detail)
        // The Intent must carry an Inquiry under "inquiry"; without one, or with another type
        // there, the cast below throws.
        @Suppress("DEPRECATION")
        val inquiry = intent.getSerializableExtra("inquiry") as Inquiry
        findViewById<CTextView>(R.id.txtSubName).text = inquiry.subjectName
        findViewById<CTextView>(R.id.txtDate).text = Functions.getDateFormated(inquiry.dateGenerated)
        // Shown as received; a null reply leaves the view blank.
        findViewById<CTextView>(R.id.txtReply).text = inquiry.reply
    }
}
