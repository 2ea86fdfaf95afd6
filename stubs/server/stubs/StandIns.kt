// Starts the three stand-ins of this folder once for the test JVM: the web service, the payment
// pages and the FTP server. Their certificates are in stubs/certificates.p12, one alias a host, which
// the test JVM trusts.
package stubs

import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StandIns {

    const val CERTIFICATES = "stubs/certificates.p12"
    const val PASSWORD = "stand-in"

    private val started by lazy {
        WebService.start()
        PaymentPages.start()
        FileServer.start()
    }

    fun start() = started

    /** A TLS context that presents only the certificate stored under alias. */
    fun tls(alias: String): SSLContext {
        val store = KeyStore.getInstance("PKCS12")
        File(CERTIFICATES).inputStream().use { store.load(it, PASSWORD.toCharArray()) }
        store.aliases().toList().filter { it != alias }.forEach { store.deleteEntry(it) }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(store, PASSWORD.toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }
}
