/*
 * Binds a fixed list of notifications to RecyclerView rows that show a title and a description.
 * Taps go back through OnClick with the row's position: the title or the description reports an
 * item click, and the delete icon reports a delete request.
 */
package com.quavavel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavavel.R
import com.quavavel.api.model.Notification
import com.quavavel.custom.CTextView

class NotificationAdapter(private val context: Context,
                          private val list: List<Notification>,
                          private val onClick: OnClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Listeners are set again on every bind, so a reused row reports its current item's position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).setValues(list[position])

        // The position is captured when the row is bound, and it is the index into list that the
        // caller receives.
        holder.imgDelete.setOnClickListener {
            onClick.OnDeleteItem(position)
        }

        holder.txtDescription.setOnClickListener {
            onClick.OnClickItem(position)
        }

        holder.txtTitle.setOnClickListener {
            onClick.OnClickItem(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle = itemView.findViewById<View>(R.id.txtTitle) as CTextView
        val txtDescription = itemView.findViewById<View>(R.id.txtDescription) as CTextView
        val imgDelete = itemView.findViewById<View>(R.id.imgDelete) as ImageView

        fun setValues(notification: Notification){
            txtTitle.text = notification.title
            txtDescription.text = notification.description
        }
    }

    /**
     * OnClickItem fires from two views, the title and the description, while OnDeleteItem fires
     * only from imgDelete.
     */
    interface OnClick {
        fun OnClickItem(position: Int)
        fun OnDeleteItem(position: Int)
    }
}
