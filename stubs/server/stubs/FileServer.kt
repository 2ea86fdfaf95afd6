// Stand-in for the utility's FTP server (files.example, port 21 of this machine): Apache FtpServer
// with the app's user FTP_USER, password FTP_PASSWORD and its /Inquiry/ folder; the uploaded files
// stay in inquiryFolder for tests to read.
package stubs

import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import java.io.File
import java.nio.file.Files

object FileServer {

    private val root: File = Files.createTempDirectory("ftp").toFile()
    val inquiryFolder = File(root, "Inquiry").apply { mkdirs() }

    fun start() {
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply { port = 21 }.createListener())
        factory.userManager.save(BaseUser().apply {
            name = "FTP_USER"
            password = "FTP_PASSWORD"
            homeDirectory = root.path
            authorities = listOf(WritePermission())
        })
        factory.createServer().start()
    }
}
