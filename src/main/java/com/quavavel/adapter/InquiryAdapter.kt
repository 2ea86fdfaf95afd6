/*
 * Shows inquiries as RecyclerView rows, filling each row's status, id, subject, formatted date and
 * reply link from one Inquiry. Tapping the reply link opens InquiryDetailActivity and passes the
 * whole inquiry as a Serializable extra under "inquiry". setDataList swaps the list and redraws
 * every row.
 */
package com.quavavel.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavavel.R
import com.quavavel.api.model.Inquiry
import com.quavavel.custom.CTextView
import com.quavavel.helper.Functions
import com.quavavel.ui.InquiryDetailActivity
import java.io.Serializable

/**
 * list is nullable, but getItemCount and binding both use !!, so it must be set before the
 * RecyclerView asks for its size.
 */
class InquiryAdapter(private val context: Context, private var list: List<Inquiry>?, private val onClick: OnClick) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_inquiry, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).setValues(list!![position])

        // Each bind replaces the row's listener. The listener reads list at tap time, so it uses
        // whatever list is current then.
        holder.itemView.findViewById<CTextView>(R.id.txtShowReply).setOnClickListener {
            val intent = Intent(context, InquiryDetailActivity::class.java)
            // Inquiry must be Serializable, or this cast throws when the link is tapped.
            intent.putExtra("inquiry", list!![position] as Serializable)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = list!!.size

    fun setDataList(dataList: List<Inquiry>) {
        list = dataList
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val txtDate = itemView.findViewById<View>(R.id.txtDate) as CTextView
        private val txtStatus = itemView.findViewById<View>(R.id.txtStatus) as CTextView
        private val txtShowReply = itemView.findViewById<View>(R.id.txtShowReply) as CTextView
        private val txtSubName = itemView.findViewById<View>(R.id.txtSubName) as CTextView
        private val txtInquiryId = itemView.findViewById<View>(R.id.txtInquiryId) as CTextView

        fun setValues(inquiry: Inquiry) {
            // A false inquiryStatus shows Pending in dark yellow, and a true one shows Closed in
            // red.
            if (!inquiry.inquiryStatus) {
                txtStatus.text = "Pending"
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.dark_yellow))
            } else {
                txtStatus.text = "Closed"
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
            txtInquiryId.text = inquiry.consumerInquiryId.toString()
            txtSubName.text = inquiry.subjectName
            txtDate.text = Functions.getDateFormated(inquiry.dateGenerated)
            // A reply of "  " trims to empty and hides the link, and a null reply hides it too.
            txtShowReply.visibility = if (inquiry.reply?.trim()?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }
    }

    interface OnClick {
        fun OnClickItem(position: Int, type: Int)
    }
}
