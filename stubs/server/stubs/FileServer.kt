// Stand-in for the utility's FTP server (files.example, port 21 of this machine): Apache FtpServer
// with the app's user FTP_USER, password FTP_PASSWORD and its /Inquiry/ folder; the uploaded files
// stay in inquiryFolder for tests to read. It takes explicit FTPS only: AUTH TLS before the login,
// with the certificate under the alias files in stubs/certificates.p12, and PROT P before an upload.
package stubs

import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.DefaultFtpReply
import org.apache.ftpserver.ftplet.DefaultFtplet
import org.apache.ftpserver.ftplet.FtpRequest
import org.apache.ftpserver.ftplet.FtpSession
import org.apache.ftpserver.ftplet.FtpletResult
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.ssl.SslConfigurationFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import java.io.File
import java.nio.file.Files

object FileServer {

    private val root: File = Files.createTempDirectory("ftp").toFile()
    val inquiryFolder = File(root, "Inquiry").apply { mkdirs() }
    lateinit var server: FtpServer

    fun start() {
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply {
            port = 21
            sslConfiguration = SslConfigurationFactory().apply {
                keystoreFile = File(StandIns.CERTIFICATES)
                keystorePassword = StandIns.PASSWORD
                keystoreType = "PKCS12"
                keyAlias = "files"
            }.createSslConfiguration()
        }.createListener())
        factory.userManager.save(BaseUser().apply {
            name = "FTP_USER"
            password = "FTP_PASSWORD"
            homeDirectory = root.path
            authorities = listOf(WritePermission())
        })
        factory.ftplets = mapOf("tls" to object : DefaultFtplet() {
            override fun beforeCommand(session: FtpSession, request: FtpRequest): FtpletResult {
                val secure = when (request.command) {
                    "USER", "PASS" -> session.isSecure
                    "STOR" -> session.dataConnection.isSecure
                    else -> true
                }
                if (secure) return FtpletResult.DEFAULT
                session.write(DefaultFtpReply(534, "Request denied: TLS is required"))
                return FtpletResult.SKIP
            }
        })
        server = factory.createServer()
        server.start()
    }
}
