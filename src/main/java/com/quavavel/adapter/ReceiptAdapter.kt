/*
 * Lists bills as RecyclerView rows showing the cycle number, month, bill and due dates, and the
 * payable amount. Each row has two links that call OnClick.OnClickItem with the row position and a
 * type code: 0 for the PDF link and 1 for the receipt link. When there is no connection, a
 * check-internet toast appears and the callback is skipped. setDataList replaces the list and
 * redraws all rows.
 */
package com.quavavel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavavel.R
import com.quavavel.api.model.BillList
import com.quavavel.custom.CTextView
import com.quavavel.helper.Functions

/**
 * list must be non-null before the RecyclerView counts or binds, since both use !!.
 */
class ReceiptAdapter(
    private val context: Context, private var list: List<BillList>?,
    private val onClick: OnClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_receipt, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).setValues(list!![position])

        holder.txtViewPdf.setOnClickListener {
            // Connectivity is checked when the link is tapped, not when the row is bound.
            if (Functions.isConnected(context)) {
                onClick.OnClickItem(position, 0)
            } else {
                Functions.showToast(context, context.getString(R.string.check_internet))
            }
        }

        holder.txtViewReceipt.setOnClickListener {
            if (Functions.isConnected(context)) {
                onClick.OnClickItem(position, 1)
            } else {
                Functions.showToast(context, context.getString(R.string.check_internet))
            }
        }
    }

    override fun getItemCount(): Int = list!!.size

    fun setDataList(billList: List<BillList>) {
        list = billList
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCycleNo = itemView.findViewById<View>(R.id.txtCycleNo) as CTextView
        val txtBillMonth = itemView.findViewById<View>(R.id.txtBillMonth) as CTextView
        val txtBillDate = itemView.findViewById<View>(R.id.txtBillDate) as CTextView
        val txtDueDate = itemView.findViewById<View>(R.id.txtDueDate) as CTextView
        val txtPayAmount = itemView.findViewById<View>(R.id.txtPayAmount) as CTextView
        val txtViewPdf = itemView.findViewById<View>(R.id.txtViewPdf) as CTextView
        val txtViewReceipt = itemView.findViewById<View>(R.id.txtViewReceipt) as CTextView

        fun setValues(billList: BillList){
            txtCycleNo.text = billList.cycleNo.toString()
            txtBillDate.text = billList.billDate
            txtDueDate.text = billList.billDueDate
            // A billMonth value M is shown as "(M)".
            txtBillMonth.text = "(${billList.billMonth})"
            // The amount shows as the rs string, a space, then payableAmount as text.
            txtPayAmount.text = "${context.resources.getString(R.string.rs)} ${billList.payableAmount}"
        }
    }

    interface OnClick {
        fun OnClickItem(position: Int, type: Int)
    }
}
