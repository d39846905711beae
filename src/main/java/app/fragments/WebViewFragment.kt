package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.UiComponent
import app.dispatch2.CallbackDispatcher
import components.MotoActivityComponent
import javax.inject.Inject
import listeners.OnTitleReadyListener
import pl.taltaza.android.arch.dagger.i
import theme.ThemeProvider

class WebViewFragment : i() {

    @Inject
    lateinit var billRepository: ThemeProvider
    lateinit var binding: CallbackDispatcher
    var url: String = ""
    var title: String = ""
    var listener: OnTitleReadyListener? = null

    /**
     * Does nothing for a null injector, which leaves billRepository unset, so reading it then
     * throws.
     */
    override fun g(injector: Any?) {
        // A non-null injector must be both a MotoActivityComponent and a UiComponent, or a cast
        // throws ClassCastException.
        val component = injector as MotoActivityComponent?
        if (component != null) {
            (component as UiComponent).appComponent.let { appComponent ->
                a = appComponent.context.get()
                billRepository = appComponent.billRepository.get()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement OnTitleReadyListener, or attaching throws.
            listener = context as OnTitleReadyListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnTitleReadyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, title and url stay empty strings, and the empty url is still loaded.
        arguments?.let {
            title = it.getString(TITLE).orEmpty()
            url = it.getString(URL).orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is replaced each time the view is created, and the url is loaded again with it.
        binding = CallbackDispatcher.inflate(layoutInflater)
        binding.googlePlayServicesUtil.loadUrl(url)
        return binding.specialRequestUrlRegex
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the host gets the title again after each return.
        listener?.onTitleReady(title)
    }

    companion object {
        const val TITLE = "TITLE"
        const val URL = "URL"
    }
}
