package app.ui.items

import android.net.Uri
import app.files.FileOpener
import app.ui.attachments.AttachmentPresenter
import app.ui.attachments.AttachmentView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Wraps a function object as an Rx Consumer, Function or Predicate.
 *
 * [kind] selects the behaviour: kind 21 opens the attachment selected in an [AttachmentView],
 * kind 3 runs the target as a predicate that never consumes the event, every other kind
 * simply invokes the target.
 */
class FunctionAdapter(
    val target: Any,
    val kind: Int,
) : Consumer<Any?>, Function<Any, Any?>, Predicate<Any> {

    /**
     * Every branch casts target unchecked, so a target of the wrong type fails with
     * ClassCastException only when an event arrives.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            21 -> {
                val presenter = (target as AttachmentView).presenter as AttachmentPresenter
                // Nothing happens while no attachment is selected.
                val uri = presenter.selectedUri.value as Uri?
                if (uri != null) {
                    val fileOpener = presenter.fileOpener as FileOpener
                    val context = fileOpener.context
                    // Falls back to the wildcard type when the resolver reports no MIME type, so
                    // the viewer chooser still gets a type.
                    val type = context.contentResolver.getType(uri) ?: "*/*"
                    val cursor = context.contentResolver.query(uri, null, null, null, null, null)
                    // A null cursor means the resolver cannot describe the uri, so nothing is
                    // opened.
                    if (cursor != null) {
                        // use closes the cursor even if reading throws; an empty cursor yields
                        // null.
                        val displayName = cursor.use {
                            if (it.moveToFirst()) it.getString(it.getColumnIndex("_display_name")) else null
                        }
                        // Only files that the resolver can describe are opened.
                        if (displayName != null) {
                            val intent = fileOpener.intentFactory.createViewIntent(uri, type)
                            intent.flags = 335544320
                            context.startActivity(intent)
                        }
                    }
                }
            }
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? {
        // Ignores kind: every adapter used as a Function just returns the target's result.
        return (target as (Any?) -> Any?).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any): Boolean {
        return when (kind) {
            3 -> {
                (target as (Any?) -> Any?).invoke(value)
                // Always false whatever the target returns, so the target runs only for its side
                // effect.
                false
            }
            else -> (target as (Any?) -> Any?).invoke(value) as Boolean
        }
    }
}
