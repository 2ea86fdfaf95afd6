// Stand-in for the ImagePicker library's Image, which no registry serves: a picked file's path and name.
package com.nguyenhoanglam.imagepicker.model

import android.os.Parcel
import android.os.Parcelable

class Image(val path: String, val name: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel) = Image(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Image>(size)
        }
    }
}
