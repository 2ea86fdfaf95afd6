/*
 * Feeds InquirySubject items to a spinner, using one layout for both the closed view and the
 * drop-down rows and showing each subject's name. The count and items come from models, because
 * the ArrayAdapter storage is never filled.
 */
package com.quavavel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.quavavel.R
import com.quavavel.api.model.InquirySubject
import com.quavavel.custom.CTextView

class InquirySubAdapter(
    context: Context, private val textViewResourceId: Int,
    private val models: List<InquirySubject>
) :
    ArrayAdapter<InquirySubject>(context, textViewResourceId) {

    internal var context: Context = context

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return models.size
    }

    override fun getItem(position: Int): InquirySubject? {
        return models[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    /**
     * A fresh view is inflated on every call, and convertView is not reused. The layout must
     * contain R.id.spinnerItem as a CTextView, or the cast fails.
     */
    private fun getCustomView(position: Int, parent: ViewGroup): View {
        val view = inflater.inflate(textViewResourceId, parent, false)
        val txtSubjectName = view.findViewById<View>(R.id.spinnerItem) as CTextView
        txtSubjectName.text = models[position].subjectName
        return view
    }
}
