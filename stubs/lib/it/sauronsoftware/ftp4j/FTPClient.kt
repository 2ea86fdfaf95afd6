// Stand-in for ftp4j's FTPClient, which no registry serves: the calls this app makes, handed on to
// commons-net. As in ftp4j, transfers are passive and a step the server refuses throws.
package it.sauronsoftware.ftp4j

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.io.CopyStreamEvent
import org.apache.commons.net.io.CopyStreamListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FTPClient {

    private val client = org.apache.commons.net.ftp.FTPClient()

    var type: Int = 0

    fun connect(host: String, port: Int) {
        client.connect(host, port)
        client.enterLocalPassiveMode()
    }

    fun login(user: String, password: String) = check(client.login(user, password))

    fun changeDirectory(path: String) = check(client.changeWorkingDirectory(path))

    fun upload(file: File, listener: FTPDataTransferListener) {
        check(client.setFileType(if (type == TYPE_BINARY) FTP.BINARY_FILE_TYPE else FTP.ASCII_FILE_TYPE))
        client.copyStreamListener = object : CopyStreamListener {
            override fun bytesTransferred(event: CopyStreamEvent) {}
            override fun bytesTransferred(total: Long, bytes: Int, size: Long) = listener.transferred(bytes)
        }
        listener.started()
        val stored = try {
            FileInputStream(file).use { client.storeFile(file.name, it) }
        } catch (e: IOException) {
            listener.failed()
            throw e
        }
        if (stored) listener.completed() else listener.failed()
        check(stored)
    }

    fun disconnect(sendQuit: Boolean) {
        if (sendQuit) client.logout()
        client.disconnect()
    }

    private fun check(done: Boolean) {
        if (!done) throw IOException(client.replyString)
    }

    companion object {
        const val TYPE_BINARY = 2
    }
}
