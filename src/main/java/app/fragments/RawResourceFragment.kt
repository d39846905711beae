/*
 * Shows the whole content of a raw resource as plain text, under a title. newInstance puts the
 * title and resource id into the arguments. onCreate reads them, and onCreateView reads the
 * resource into one string. onResume passes the title, which may be null, to the host; onAttach
 * requires the host to implement OnTitleReadyListener.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import listeners.OnTitleReadyListener
import app.R
import pl.taltaza.android.arch.dagger.BaseFragment
import java.util.Scanner

class RawResourceFragment : BaseFragment() {

    var title: String? = null
    /**
     * Stays 0 when the fragment has no arguments or the key is absent.
     */
    var rawResId: Int = 0

    var listener: OnTitleReadyListener? = null

    override fun inject(component: Any) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnTitleReadyListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnTitleReadyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, title stays null and rawResId stays 0.
        arguments?.let {
            title = it.getString(TITLE)
            rawResId = it.getInt(TEXT_RAW_RES_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.webview_container, container, false) as LinearLayout
        val content = layout.findViewById<TextView>(R.id.content)!!
        val inputStream = resources.openRawResource(rawResId)
        // "\\A" matches only at the start of input, so next() returns the whole stream as one
        // token. An empty resource gives "". use closes the Scanner and, with it, the stream.
        val text: String = Scanner(inputStream).useDelimiter("\\A").use { s ->
            if (s.hasNext()) s.next() else ""
        }
        content.text = text
        return layout
    }

    override fun onResume() {
        super.onResume()

        // A missing title reaches the listener as null.
        listener?.onTitleReady(title)
    }

    companion object {

        const val TITLE = "TITLE"
        const val TEXT_RAW_RES_ID = "TEXT_RAW_RES_ID"

        fun newInstance(title: String, rawResId: Int): RawResourceFragment =
            RawResourceFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putInt(TEXT_RAW_RES_ID, rawResId)
                }
            }
    }
}
