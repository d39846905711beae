/*
 * Shows a bundled HTML page in a WebView, adjusted to the device language and the theme before
 * loading. onCreateView inflates the layout and keeps the WebView in binding. onViewCreated then
 * reads the asset as UTF-8 text, adds the device language when it is in supportedLanguages, and
 * swaps the page's fixed white text and black background for theme colours. It loads the result
 * with an asset base URL. Each change is a plain string replacement, so it has an effect only when
 * the asset holds the exact text searched for.
 */
package pl.taltaza.motolog.app.ui.translation

import app.fuel.UnitFormatter
import app.changelog.resolveThemeResourceId
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

class TranslationWidgetFragment : LifecycleObserverFragment() {
    @Inject
    lateinit var utils: UnitFormatter
    lateinit var binding: WebView
    override fun inject(component: Any?) {
        // With any other component nothing is assigned and both fields stay uninitialised.
        val activityComponent = component as? MotoActivityComponent
        if (activityComponent != null) {
            val uiComponent = activityComponent as UiComponent
            val appComponent = uiComponent.appComponent
            injectedContext = appComponent.context.get()
            utils = appComponent.utilsProvider.get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root takes no layout params from container.
        val view = layoutInflater.inflate(R.layout.fragment_translation_widget, null, false)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
        if (webView == null) {
            val resourceName = view.resources.getResourceName(R.id.webView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root must be a FrameLayout; any other root type throws ClassCastException.
        val layout = view as FrameLayout
        // binding must be set here because onViewCreated configures and loads it right after.
        binding = webView
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both settings are switched on before any content is loaded, so the page's scripts run
        // with them from the start.
        binding.settings.javaScriptEnabled = true
        binding.settings.domStorageEnabled = true
        val context = context
        if (context != null) {
            val inputStream = context.assets?.open("crowd_in_widget.html")
            if (inputStream != null) {
                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                var htmlPage = reader.use { it.readText() }
                val locale = Locale.getDefault()
                // Only the language part of the locale is used: for German in Austria the value is
                // "de", which is in the list, so the attribute is added; for "en" the page is left
                // unchanged.
                val lang = locale.language

                if (supportedLanguages.contains(lang)) {
                    htmlPage = htmlPage.replace(
                        "data-project-id=\"CROWDIN_PROJECT_ID\"",
                        "data-project-id=\"CROWDIN_PROJECT_ID\" data-language-code=\"$lang\""
                    )
                }
                activity?.let {
                    val id = it.resolveThemeResourceId(R.attr.textColorCustomPrimary)
                    val textColor = it.resources?.getString(id)
                    if (textColor != null) {
                        // Drops the "#AA" alpha prefix of the colour string
                        val textRgb = textColor.substring(3)
                        htmlPage = htmlPage.replace(
                            "color: #ffffff",
                            "color: #$textRgb"
                        )
                    }
                }
                activity?.let {
                    val id = it.resolveThemeResourceId(R.attr.colorCustomPrimary)
                    val backgroundColor = it.resources?.getString(id)
                    if (backgroundColor != null) {
                        // Same trimming as for the text colour: a value such as "#ff102030"
                        // becomes "102030".
                        val backgroundRgb = backgroundColor.substring(3)
                        htmlPage = htmlPage.replace(
                            "background-color: #000000",
                            "background-color: #$backgroundRgb"
                        )
                    }
                }
                // With the asset folder as base URL, relative links in the page resolve against
                // the app's assets; the null encoding and history URL leave the WebView defaults.
                binding.loadDataWithBaseURL(
                    "file:///android_asset/crowd_in_widget.html",
                    htmlPage,
                    "text/html",
                    null,
                    null
                )
            }
        }
    }

    companion object {
        /**
         * Codes are compared with Locale.language; a language outside this list gets no
         * data-language-code attribute.
         */
        private val supportedLanguages = listOf(
            "af",
            "cs",
            "da",
            "de",
            "el",
            "es",
            "fi",
            "fr",
            "hi",
            "hr",
            "hu",
            "it",
            "ja",
            "ko",
            "nl",
            "no",
            "pl",
            "pt",
            "ro",
            "ru",
            "sk",
            "sr",
            "sv",
            "tr",
            "uk",
            "vi",
            "zh"
        )
    }
}
