// Stand-in for the utility's payment pages (payments.gasutility.example, HTTPS on port 443 of this
// machine). GetRSA.aspx answers a POST of access_code and order_id with the public half of an RSA key
// pair it made, in Base64, and keeps the private half so that what the app encrypts can be decrypted.
// The redirect and cancel pages answer with a plain page. Its certificate is the alias payments in
// stubs/certificates.p12.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

object PaymentPages {

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    fun start() {
        val server = HttpsServer.create(InetSocketAddress("payments.gasutility.example", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(StandIns.tls("payments"))
        server.createContext("/Mob/GetRSA.aspx") { exchange ->
            val form = form(exchange.requestBody.bufferedReader().readText())
            if (exchange.requestMethod == "POST" && form["access_code"] != null && form["order_id"] != null) {
                send(exchange, 200, Base64.getEncoder().encodeToString(keys.public.encoded))
            } else {
                send(exchange, 400, "access_code and order_id are required")
            }
        }
        server.createContext("/Online/") { send(it, 200, "<html><body>Payment finished</body></html>") }
        server.start()
    }

    /** Decrypts a Base64 value that was encrypted with the public key this stand-in gave out. */
    fun decrypt(value: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, keys.private)
        return String(cipher.doFinal(Base64.getDecoder().decode(value)))
    }

    fun form(body: String) = body.split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun send(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
