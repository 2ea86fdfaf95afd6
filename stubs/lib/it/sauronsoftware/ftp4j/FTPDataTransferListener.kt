// Stand-in for ftp4j's transfer listener, which no registry serves: the calls this app makes.
package it.sauronsoftware.ftp4j

interface FTPDataTransferListener {
    fun started()
    fun transferred(length: Int)
    fun completed()
    fun aborted()
    fun failed()
}
