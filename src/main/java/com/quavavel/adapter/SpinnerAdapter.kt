/*
 * Supplies Wards items to a spinner, showing each ward's name in txtTitle of spinner_list_header
 * for both the selected view and the drop-down rows. Items come from the ArrayAdapter storage,
 * which starts empty, so wards must be added through its add methods before anything shows.
 */
package com.quavavel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quavavel.R
import com.quavavel.api.model.Wards

class SpinnerAdapter(context: Context) : ArrayAdapter<Wards>(context, 0) {
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Drop-down rows reuse convertView and keep their TextView in a ViewHolder tag, so
     * findViewById runs only once per row. If any exception occurs, convertView is returned as it
     * stands, which may be null or may still show an earlier ward.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView: View? = convertView
        return try {
            val holder: ViewHolder
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.spinner_list_header, parent, false)
                holder = ViewHolder()
                holder.txtTitle = convertView.findViewById<View>(R.id.txtTitle) as TextView
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.txtTitle!!.setText(String.format("%s", getItem(position)!!.wardName))
            convertView
        } catch (e: Exception) {
            convertView
        }
    }

    private class ViewHolder {
        var txtTitle: TextView? = null
    }

    /**
     * The selected view is inflated fresh on every call with no parent, and convertView is
     * ignored.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = mLayoutInflater.inflate(R.layout.spinner_list_header, null)
        val txtTitle = view.findViewById<View>(R.id.txtTitle) as TextView
        txtTitle.text = String.format("%s", getItem(position)!!.wardName)
        return view
    }

}
