/*
 * A plain value pairing a file name with its MIME type.
 */
package tripreport

data class DownloadFileRequest(val fileName: String, val mimeType: String)
