/*
 * Serves incoming stream bytes as a readable source. read drains readBuffer while holding the
 * owning stream's monitor, and blocks in waitForData while the buffer is empty and the stream is
 * neither finished nor failed. close discards whatever is buffered. Bytes that are consumed or
 * discarded are credited back to the connection window. read also acknowledges the stream's own
 * window in batches.
 */
package app.stream

import bytes.SinkLike
import bytes.Selector
import bytes.Timeout
import java.io.IOException

class StreamSource(val stream: DetailIndexProvider, val streamId : Long, var finished: Boolean) :
    SinkLike {
    var closed = false
    val receiveBuffer = Selector()
    val readBuffer = Selector()


    fun sendWindowUpdate(increment: Long) {
        stream.writer.updateConnectionFlowControl(increment)
    }

    override fun timeout(): Timeout {
        return this.stream.timeout
    }

    override fun close() {
        var bytesDiscarded: Long
        val streamWas = this.stream
        synchronized(streamWas) {
            closed = true
            bytesDiscarded = readBuffer.size
            readBuffer.clear()
            (streamWas as java.lang.Object).notifyAll()
        }
        // Discarded bytes are credited only after the lock is released, and cleanup runs last,
        // with closed already true.
        if (bytesDiscarded > 0L) {
            sendWindowUpdate(bytesDiscarded)
        }
        stream.cleanup()
    }


    override fun read(sink: Selector, byteCount: Long): Long {
        var s : DetailIndexProvider
        var readBytesChecked: Long = -1L
        var errorException: IOException? = null
        var bookmark = false
        // Each pass holds the stream monitor inside its timeout. A pass that waited sets bookmark
        // and retries, so read returns only with data, end of stream, or an error.
        do {
            s = this.stream
            synchronized(s) {
                s.timeout.enter()
                try {
                    errorException = if (s.source() != null && !finished) {
                        s.errorException ?: BillDetailBinding(s.source()!!)
                    } else {
                        null
                    }

                    if (closed) throw IOException("stream closed")
                    val bookmark1 = readBuffer.size
                    bookmark = false
                    if (bookmark1 > 0L) {
                        // Each call copies at most 8192 bytes; for example, with byteCount 20000
                        // and 3000 bytes buffered, 3000 are read.
                        readBytesChecked = this.readBuffer.read(sink, minOf(byteCount, 8192L, bookmark1))
                        s.bytesReceived += readBytesChecked
                        // Unacknowledged total. With an initial window of 65535, the update fires
                        // at 32767 (integer division), and it is withheld while an error is
                        // pending.
                        val windowUpdate = s.bytesReceived - s.bytesAcknowledged
                        // Acknowledge consumed bytes once half of the peer's initial window is unacknowledged.
                        if (errorException == null && windowUpdate >= s.writer.peerSettings.initialWindowSizeFormally / 2) {
                            s.writer.windowUpdate(s.id, windowUpdate)
                            s.bytesAcknowledged = s.bytesReceived
                        }
                    } else {
                        if (!finished && errorException == null) {
                            s.waitForData()
                            bookmark = true
                        }
                        readBytesChecked = -1L
                    }
                } finally {
                    s.timeout.exit()
                }
            }
        } while (bookmark)

        // Bytes that were read are also credited to the connection window outside the lock. A
        // pending error is thrown only when nothing was read.
        if (readBytesChecked != -1L) {
            sendWindowUpdate(readBytesChecked)
            return readBytesChecked
        }
        errorException?.let { throw it }
        return -1L
    }
}
