/*
 * One onboarding page showing an icon, a title and a description. The factory stores the three
 * resource ids in the fragment's arguments. onCreateView inflates the layout, checks its required
 * views and keeps them in binding. onViewCreated then reads the arguments and fills the views, so
 * it relies on onCreateView having set binding first.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import app.binding.IconTextRowBinding
import pl.taltaza.android.arch.dagger.BaseFragment
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class OnboardingPageFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: IconTextRowBinding

    companion object {
        @JvmField
        val factory = OnboardingPageFactory()
    }

    /**
     * Must receive a MotoActivityComponent; any other component throws ClassCastException.
     */
    override fun injectComponent(component: Any?) {
        // The activity graph fills the @Inject fields.
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_onboarding_page, null as ViewGroup?, false)
        // Every required child view must be present before the binding is built.
        var missingId = 2131361999
        // missingId follows each lookup, so the exception names the first view not found. The two
        // Guideline lookups only check that the views exist and are not kept.
        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131361999) != null) {
            missingId = 2131362864
            val labelText = ViewBindings.findChildViewById<TextView>(inflate, 2131362864)
            if (labelText != null) {
                missingId = 2131362865
                val iconImage = ViewBindings.findChildViewById<ImageView>(inflate, 2131362865)
                if (iconImage != null) {
                    missingId = 2131362866
                    val valueText = ViewBindings.findChildViewById<TextView>(inflate, 2131362866)
                    if (valueText != null) {
                        missingId = 2131363296
                        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131363296) != null) {
                            val layout = inflate as LinearLayout
                            // labelText, iconImage and valueText are kept, and the layout root is
                            // returned as the fragment's view.
                            this.binding = IconTextRowBinding(layout, labelText, iconImage, valueText, 0)
                            return layout
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // All three keys must be present. If any is missing, or there are no arguments, the
            // views keep their layout defaults.
            if (arguments.containsKey("IMAGE_RES_ID_ARG") && arguments.containsKey("TITLE_RES_ID_ARG") && arguments.containsKey("DESCRIPTION_RES_ID_ARG")) {
                binding.iconImage.setImageResource(arguments.getInt("IMAGE_RES_ID_ARG"))
                // The title goes into valueText and the description into labelText.
                binding.valueText.setText(arguments.getInt("TITLE_RES_ID_ARG"))
                binding.labelText.setText(arguments.getInt("DESCRIPTION_RES_ID_ARG"))
            }
        }
    }

    class OnboardingPageFactory {
        /**
         * All three values are resource ids: a drawable for the image and strings for the title
         * and description, matching how onViewCreated reads them.
         */
        fun newInstance(imageResId: Int, titleResId: Int, descriptionResId: Int): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            val bundle = Bundle()
            bundle.putInt("IMAGE_RES_ID_ARG", imageResId)
            bundle.putInt("TITLE_RES_ID_ARG", titleResId)
            bundle.putInt("DESCRIPTION_RES_ID_ARG", descriptionResId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
