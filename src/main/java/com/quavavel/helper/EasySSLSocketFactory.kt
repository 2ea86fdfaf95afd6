/*
 * Provides TLS to Apache HttpClient connections by acting as both a plain socket factory and a
 * layered one. Every socket comes from one TLS context that is created on first use. connectSocket
 * opens a new connection under the configured timeouts, while the layered createSocket wraps a
 * socket that is already connected. Both paths end in verifyHost. If the strict hostname check
 * fails, verifyHost closes the socket and rethrows, so callers never get a socket whose host check
 * failed.
 */
package com.quavavel.helper

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import org.apache.http.conn.ConnectTimeoutException
import org.apache.http.conn.scheme.LayeredSocketFactory
import org.apache.http.conn.scheme.SocketFactory
import org.apache.http.conn.ssl.SSLSocketFactory
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams

/**
 * Socket factory creating SSL sockets from a TLS context built with the platform's default trust managers,
 * that refuses a server whose certificate does not name the host asked for.
 */
@Suppress("DEPRECATION")
class EasySSLSocketFactory : SocketFactory, LayeredSocketFactory {

    /**
     * getSslContext creates this on the first request and reuses it afterwards.
     */
    private var sslcontext: SSLContext? = null

    /**
     * Returns the SSL context, creating it on first use.
     *
     * @return sslContext
     */
    private fun getSslContext(): SSLContext? {
        if (sslcontext == null) {
            sslcontext = createEasySSLContext()
        }
        return sslcontext
    }

    /**
     * create SSL Context
     *
     * @return sslContext
     */
    @Throws(IOException::class)
    private fun createEasySSLContext(): SSLContext {
        try {
            val context = SSLContext.getInstance("TLS")
            context.init(
                null, null, null
            )
            return context
        } catch (e: Exception) {
            // Any setup failure, such as an unknown protocol name, is rethrown as an IOException
            // so it fits the exceptions the socket methods declare.
            throw IOException(e.message)
        }

    }

    @Throws(IOException::class, UnknownHostException::class, ConnectTimeoutException::class)
    override fun connectSocket(
        sock: Socket?,
        host: String,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int,
        params: HttpParams
    ): Socket {
        // Both timeouts come from the HttpClient params. connTimeout bounds the connect call, and
        // soTimeout then bounds each read.
        val connTimeout = HttpConnectionParams.getConnectionTimeout(params)
        val soTimeout = HttpConnectionParams.getSoTimeout(params)

        val remoteAddress = InetSocketAddress(host, port)
        // A socket passed in is reused; otherwise a fresh, unconnected one is taken from the
        // context. Either way it must be an SSLSocket, or the cast throws.
        val sslsock = (sock ?: createSocket()) as SSLSocket

        // Binds locally only when an address or a positive port is requested; a port of 0 or below
        // lets the system choose one.
        if (localAddress != null || localPort > 0) {
            sslsock.bind(
                InetSocketAddress(
                    localAddress,
                    if (localPort > 0) localPort else 0
                )
            )
        }

        sslsock.connect(remoteAddress, connTimeout)
        sslsock.soTimeout = soTimeout
        return verifyHost(sslsock, host)
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        return getSslContext()!!.socketFactory.createSocket()
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return verifyHost(getSslContext()!!.socketFactory.createSocket(socket, host, port, autoClose) as SSLSocket, host)
    }

    @Throws(IOException::class)
    private fun verifyHost(sslsock: SSLSocket, host: String): Socket {
        try {
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslsock)
        } catch (e: IOException) {
            sslsock.close()
            throw e
        }
        return sslsock
    }

    /**
     * Every instance counts as equal because the class holds no per-instance settings, which
     * matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other.javaClass == EasySSLSocketFactory::class.java
    }

    override fun hashCode(): Int {
        return EasySSLSocketFactory::class.java.hashCode()
    }

    @Throws(IllegalArgumentException::class)
    override fun isSecure(socket: Socket): Boolean {
        return true
    }

}
