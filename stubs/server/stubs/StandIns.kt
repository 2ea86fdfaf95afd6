// Starts the three stand-ins of this folder once for the test JVM: the web service, the payment
// pages and the FTP server.
package stubs

object StandIns {

    private val started by lazy {
        WebService.start()
        PaymentPages.start()
        FileServer.start()
    }

    fun start() = started
}
