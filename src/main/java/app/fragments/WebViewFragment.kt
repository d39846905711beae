/*
 * Loads a URL into a WebView and reports a title to the host. newInstance puts the title and URL
 * into the arguments, and onCreate reads them, using empty strings when they are absent. inject
 * fills the ThemeProvider field and injectedContext from the application component. onCreateView
 * inflates the binding and starts loading the URL. onResume sends the title to the host, which
 * onAttach requires to implement OnTitleReadyListener.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.UiComponent
import app.databinding.FragmentWebViewBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import listeners.OnTitleReadyListener
import pl.taltaza.android.arch.dagger.BaseFragment
import theme.ThemeProvider

class WebViewFragment : BaseFragment() {

    /**
     * lateinit: it stays unset when inject gets a null component, and reading it then throws.
     */
    @Inject
    lateinit var billRepository: ThemeProvider
    /**
     * Assigned in onCreateView; reading it before the view exists throws.
     */
    lateinit var binding: FragmentWebViewBinding
    var url: String = ""
    var title: String = ""
    var listener: OnTitleReadyListener? = null

    /**
     * The injector is cast first to MotoActivityComponent and then to UiComponent; a non-null
     * injector of another type throws ClassCastException.
     */
    override fun inject(injector: Any?) {
        val component = injector as MotoActivityComponent?
        if (component != null) {
            (component as UiComponent).appComponent.let { appComponent ->
                injectedContext = appComponent.context.get()
                billRepository = appComponent.provider(ThemeProvider::class.java).get()
            }
        }
    }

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
        arguments?.let {
            title = it.getString(TITLE).orEmpty()
            url = it.getString(URL).orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater rather than the passed inflater, and
        // without a container.
        binding = FragmentWebViewBinding.inflate(layoutInflater)
        binding.webView.loadUrl(url)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        listener?.onTitleReady(title)
    }

    companion object {
        const val TITLE = "TITLE"
        const val URL = "URL"

        fun newInstance(title: String, url: String): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(URL, url)
                }
            }
    }
}
