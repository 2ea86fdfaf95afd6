/*
 * Lets the user write an inquiry: pick a subject from a spinner filled by a server call, type the
 * text, and attach up to two images chosen through ImagePicker. Picker results come back through
 * onActivityResult, are filtered by size and extension, and are stored in list and previewed by
 * setImage. Tapping Submit hands control to OnSubmitClickListener, which reads edtInquiry,
 * spinner, inquirySubList and list directly, so these fields act as state shared with it.
 * uploadFile and copyFile are the file steps UploadInquiryTask runs off the main thread.
 */
package com.quavavel.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import com.quavavel.R
import com.quavavel.adapter.InquirySubAdapter
import com.quavavel.api.call.GetInquirySub
import com.quavavel.api.model.InquirySubject
import com.quavavel.custom.CButton
import com.quavavel.custom.CEditText
import com.quavavel.helper.Functions
import com.quavavel.helper.ProgressBarHelper
import it.sauronsoftware.ftp4j.FTPClient
import it.sauronsoftware.ftp4j.FTPDataTransferListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class AddInquiryActivity : AppCompatActivity() {


    private var toolbar: Toolbar? = null
    /**
     * Set to this activity in onCreate before init runs, so init and the helper classes can use it
     * as the context.
     */
    internal lateinit var context: Context

    internal lateinit var spinner: AppCompatSpinner

    internal lateinit var progressBar: ProgressBarHelper
    internal lateinit var img1: ImageView
    internal lateinit var img2: ImageView
    private var edtMobile: CEditText? = null
    internal lateinit var edtInquiry: CEditText
    private var btnSelectImage: CButton? = null

    private var btnSubmit: CButton? = null
    /**
     * Backs the spinner adapter. Index 0 is the placeholder added in init and server subjects are
     * appended after it, so spinner position n maps to inquirySubList[n].
     */
    internal var inquirySubList: MutableList<InquirySubject>? = null
    private var adapter: InquirySubAdapter? = null
    /**
     * Images accepted from the latest picker result, set by setImage. It stays null until the user
     * picks, and UploadInquiryTask then sends no attachments.
     */
    internal var list: List<Image>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_inquiry)
        toolbar = findViewById(R.id.toolbar)
        context = this
        init()
    }

    /**
     * progressBar is created here, and it must exist before Submit can start UploadInquiryTask,
     * which shows it.
     */
    private fun init() {

        setToolbar()
        progressBar = ProgressBarHelper(context, false)


        spinner = findViewById(R.id.spinner)
        inquirySubList = ArrayList()
        adapter = InquirySubAdapter(context, R.layout.spinner_item, inquirySubList!!)
        // The placeholder with subjectId 0 is added before any server data, so it stays at
        // position 0 and OnSubmitClickListener can reject position 0 as no subject chosen.
        var placeholder = InquirySubject()
        placeholder.subjectId = 0
        placeholder.subjectName = "Select Subject"
        inquirySubList!!.add(placeholder)

        spinner.setAdapter(adapter)


        edtInquiry = findViewById(R.id.edtInquiry)
        btnSelectImage = findViewById(R.id.btnSelectImage)
        btnSubmit = findViewById(R.id.btnSubmit)
        img1 = findViewById(R.id.img1)
        img2 = findViewById(R.id.img2)
        img1.setVisibility(View.GONE)
        img2.setVisibility(View.GONE)
        spinner.setSelection(0)

        // Subjects load asynchronously. A non-empty result is appended after the placeholder and
        // the adapter is notified; an empty result leaves only the placeholder.
        GetInquirySub(context, object : GetInquirySub.OnResponse {
            override fun onSuccess(data: List<InquirySubject>) {
                if (data.size > 0) {
                    inquirySubList!!.addAll(data)
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure() {
                Functions.showToast(context, context.resources.getString(R.string.try_again))
            }

            override fun onServerError(responseMsg: String) {
                Functions.showToast(context, responseMsg)
            }
        })

        btnSelectImage!!.setOnClickListener { selectImage() }

        // The listener receives the activity itself so it can read the form fields and the picked
        // images when clicked.
        btnSubmit!!.setOnClickListener(OnSubmitClickListener(this))

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
    }

    private fun setToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
    }

    private fun selectImage() {


        // Multiple mode with setMaxSize(2) caps a selection at two images, matching the two
        // preview slots in setImage.
        ImagePicker.with(context as Activity)                   //  Initialize ImagePicker with activity context
                .setToolbarColor("#212121")         //  Toolbar color
                .setStatusBarColor("#000000")       //  StatusBar color
                .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
                .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
                .setProgressBarColor("#4CAF50")     //  ProgressBar color
                .setBackgroundColor("#212121")      //  Background color
                .setCameraOnly(false)               //  Camera mode
                .setMultipleMode(true)              //  Select multiple images or single image
                .setFolderMode(true)                //  Folder mode
                .setShowCamera(true)                //  Show camera button
                .setFolderTitle("Albums")           //  Folder title
                .setImageTitle("Galleries")         //  Image title
                .setDoneTitle("Done")               //  Done button title
                .setMaxSize(2)                     //  Max images can be selected
                .setSavePath("ImagePicker")         //  Image capture folder name
                .start()
    }

    /**
     * Expects a non-empty list, because list[0] is read unconditionally; onActivityResult calls it
     * only when at least one image passed its filter. With a single image, img2 becomes INVISIBLE
     * and keeps its layout space.
     */
    fun setImage(list: List<Image>) {
        this.list = list

        img1.setImageURI(Uri.fromFile(File(list[0].path)))
        img1.setVisibility(View.VISIBLE)
        if (list.size == 2) {
            img2.setImageURI(Uri.fromFile(File(list[1].path)))
            img2.setVisibility(View.VISIBLE)
        } else {
            img2.setVisibility(View.INVISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 with RESULT_OK and a data intent is handled; every result still
        // goes on to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val images = data.getParcelableArrayListExtra<Image>("ImagePickerImages")
            val imageTempList = ArrayList<Image>()
            // Keep only images under 5 MB that are not GIFs
            for (i in images!!.indices) {
                // Integer division gives whole KiB, so the limit is 5120 KiB. A 5,242,879-byte
                // file gives 5119 and is kept, while a 5,242,880-byte file gives 5120 and is
                // dropped without its own toast.
                if (File(images[i].path).length() / 1024 < 5 * 1024) {
                    // The match is on gif anywhere in the lowercased path, so folder names count
                    // too.
                    if (!images[i].path.toLowerCase().contains("gif")) {
                        imageTempList.add(images[i])
                    } else {
                        Functions.showToast(context, "GIF is not supported here")
                    }

                }
            }
            if (imageTempList.size > 0) {
                // Any dropped image, whether oversized or GIF, triggers this toast, but the images
                // that remain are still shown.
                if (imageTempList.size != images.size) {
                    Functions.showToast(context, "Image is too large")
                }
                setImage(imageTempList)
            } else {
                Functions.showToast(context, "Image is too large")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Makes blocking network calls and is called from UploadInquiryTask.doInBackground. It
     * connects with explicit TLS, logs in, switches to binary mode and the /Inquiry/ folder, then
     * uploads synchronously. The given file is deleted once the transfer completes, whichever file
     * was passed.
     */
    fun uploadFile(fileName: File) {
        Log.e("file name", fileName.toString())
        val client = FTPClient()


        try {
            client.security = FTPClient.SECURITY_FTPES
            client.connect("files.example", 21)
            client.login("FTP_USER", "FTP_PASSWORD")

            client.type = FTPClient.TYPE_BINARY
            client.changeDirectory("/Inquiry/")


            client.upload(fileName, object : FTPDataTransferListener {

                override fun started() {
                    // Transfer started
                }

                override fun transferred(length: Int) {
                    // Yet other length bytes has been transferred since the last time this
                    // method was called
                    Log.e("trns", length.toString())
                }

                override fun completed() {
                    // Transfer completed
                    fileName.delete()
                }

                override fun aborted() {
                    // Transfer aborted
                }

                override fun failed() {
                    // Transfer failed
                }

            })
            client.disconnect(true)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error 1", e.toString())
            try {
                client.disconnect(true)
            } catch (e2: Exception) {
                e2.printStackTrace()
                Log.e("error 2", e2.toString())

            }
            throw IOException(e)
        }

    }

    companion object {


        @Throws(IOException::class)
        fun copyFile(sourceFile: File, destFile: File) {
            if (!destFile.parentFile.exists())
                destFile.parentFile.mkdirs()

            if (!destFile.exists()) {
                destFile.createNewFile()
            }

            var source: FileChannel? = null
            var destination: FileChannel? = null

            try {
                source = FileInputStream(sourceFile).channel
                destination = FileOutputStream(destFile).channel
                destination.transferFrom(source, 0, source.size())
            } finally {
                source?.close()
                destination?.close()
            }
        }
    }
}
