/*
 * IOException with a message built from file paths, a status code or plain text, depending on the
 * constructor.
 */
package app.io

import java.io.File
import java.io.IOException

class FileOperationException : IOException {

  /**
   * A null target or message is simply left out of the text.
   */
  constructor(source: File, target: File?, message: String?) : super(buildString {
    append(source.toString())
    if (target != null) {
      append(" -> $target")
    }
    if (message != null) {
      append(": $message")
    }
  })

  constructor(message: String?, status: Int, cause: IOException?) : super("$message, status code: $status", cause)

  constructor(message: String?) : super(message)
}
