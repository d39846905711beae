/*
 * Wraps a delegate so an IOException from close, flush or t goes to onError, not the caller; after
 * that, close and flush do nothing and t calls source.A instead of super.
 */
package app.io2

import java.io.IOException

/**
 * Wrapper for a sink that reports errors to the listener.
 */
internal class OnErrorSink(
  delegate: v6.b,
  private val onError: (IOException) -> Unit,
) : v6.k_2(delegate) {
  /**
   * Set on the first caught IOException and never cleared.
   */
  private var hasFailed = false

  override fun close() {
    if (hasFailed) return

    try {
      super.close()
    } catch (ioe: IOException) {
      hasFailed = true
      onError(ioe)
    }
  }

  override fun flush() {
    if (hasFailed) return

    try {
      super.flush()
    } catch (ioe: IOException) {
      hasFailed = true
      onError(ioe)
    }
  }

  override fun t(
    source: v6.e,
    byteCount: Long,
  ) {
    if (hasFailed) {
      source.A(byteCount)
      return
    }

    try {
      super.t(source, byteCount)
    } catch (ioe: IOException) {
      hasFailed = true
      onError(ioe)
    }
  }
}
