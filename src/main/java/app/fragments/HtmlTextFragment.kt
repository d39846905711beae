/*
 * Shows a title and an HTML text that arrive as fragment arguments. newInstance puts both strings
 * into the arguments bundle. onCreate checks that both keys are present and reads them, and
 * onCreateView renders the text as HTML with clickable links. onResume passes the title to the
 * host, which onAttach requires to implement OnTitleReadyListener. The lifecycle runs onAttach,
 * then onCreate, then onCreateView, then onResume, so the lateinit fields are set before anything
 * reads them.
 */
package app.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import listeners.OnTitleReadyListener
import app.R
import pl.taltaza.android.arch.dagger.BaseFragment

open class HtmlTextFragment : BaseFragment() {

    /**
     * Assigned in onCreate; reading title or text before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var text: String
    var listener: OnTitleReadyListener? = null

    override fun inject(component: Any) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the listener fails at attach time, with a message that
        // names the host.
        try {
            listener = context as OnTitleReadyListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnTitleReadyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Both keys must exist. A key that is present with a null value still passes and becomes
        // an empty string through orEmpty.
        if (args == null || !args.containsKey(TITLE) || !args.containsKey(TEXT)) {
            throw IllegalStateException("%s and %s extras are required.".format(TITLE, TEXT))
        }
        title = args.getString(TITLE).orEmpty()
        text = args.getString(TEXT).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.webview_container, container, false) as LinearLayout
        val content = view.findViewById<TextView>(R.id.content)!!
        // API 24 and above use the two-argument fromHtml with legacy mode; older versions fall
        // back to the one-argument form.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
        content.text = html
        // Without LinkMovementMethod, links in the HTML would show but could not be tapped.
        content.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the host gets the title again after the fragment returns to the
        // foreground.
        listener?.onTitleReady(title)
    }

    companion object {
        const val TITLE = "TITLE"
        const val TEXT = "TEXT"

        fun newInstance(title: String, text: String): HtmlTextFragment =
            HtmlTextFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(TEXT, text)
                }
            }
    }
}
