// Stand-in for ftp4j's FTPClient, which no registry serves: the calls this app makes, handed on to
// commons-net. As in ftp4j, transfers are passive and a step the server refuses throws; with
// SECURITY_FTPES the client asks for TLS on the plain port (AUTH TLS), checks the certificate against
// the JVM's trusted ones, and protects the data channel after the login (PBSZ 0, PROT P).
package it.sauronsoftware.ftp4j

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPSClient
import org.apache.commons.net.io.CopyStreamEvent
import org.apache.commons.net.io.CopyStreamListener
import org.apache.commons.net.util.TrustManagerUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FTPClient {

    private var client = org.apache.commons.net.ftp.FTPClient()

    var type: Int = 0

    /** Plain FTP (0) unless set to SECURITY_FTPES before connect. */
    var security: Int = 0

    fun connect(host: String, port: Int) {
        if (security == SECURITY_FTPES) {
            client = FTPSClient(false).apply { trustManager = TrustManagerUtils.getDefaultTrustManager(null) }
        }
        client.connect(host, port)
        client.enterLocalPassiveMode()
    }

    fun login(user: String, password: String) {
        check(client.login(user, password))
        (client as? FTPSClient)?.run {
            execPBSZ(0)
            execPROT("P")
        }
    }

    fun changeDirectory(path: String) = check(client.changeWorkingDirectory(path))

    fun upload(file: File, listener: FTPDataTransferListener) {
        // Anything but TYPE_BINARY is sent as ASCII here, while ftp4j's TYPE_AUTO chooses by file
        // extension.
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
        // ftp4j throws FTPException for a refused reply, not IOException.
        if (!done) throw IOException(client.replyString)
    }

    companion object {
        const val TYPE_BINARY = 2
        const val SECURITY_FTPES = 2
    }
}
