/*
 * Opens a full-screen viewer for a list of image paths. Callers build the launch extras with
 * createArgs, either directly or through ExtrasBuilder. onCreate reads the extras back and places
 * an AttachmentViewPagerFragment in the container, and that fragment does the paging. inject
 * copies lazy providers for the context, settings and tracker out of the app component.
 */
package pl.taltaza.motolog.app.firebase.attachment.view

import providers.LazyProviders
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class AttachmentViewActivity: LifecycleObserverActivity() {

    companion object AttachmentViewCompanion {

        private const val IMAGES_KEY = "IMAGES"
        private const val SELECTED_IMAGE_KEY = "SELECTED_IMAGE"

        /**
         * Images are copied into an ArrayList because a Bundle stores string lists only as
         * ArrayList. The keys must match the ones read back in onCreate.
         */
        fun createArgs(selectedImage: String, images: List<String>): Bundle {
            return Bundle().apply {
                putStringArrayList(IMAGES_KEY, ArrayList(images))
                putString(SELECTED_IMAGE_KEY, selectedImage)
            }
        }
    }

    /** The viewer's extras under the name the fill details screen's callback (FillViewCallback) uses. */
    object ExtrasBuilder {
        @JvmStatic
        fun createArgs(selectedImage: String, images: List<String>): Bundle = AttachmentViewCompanion.createArgs(selectedImage, images)
    }

    /**
     * If the component is not a ComponentHolder, nothing is assigned. If it is one but not a
     * UiComponent, the cast throws.
     */
    override fun inject(component: MotoActivityComponent) {
        (component as? ComponentHolder)?.let { componentHolder ->
            val motoAppComponent = (componentHolder as UiComponent).appComponent
            appContext = LazyProviders.lazy(motoAppComponent.contextProvider)
            settings = LazyProviders.lazy(motoAppComponent.settingsProvider)
            tracker = LazyProviders.lazy(motoAppComponent.trackerProvider)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_view)

        val intentImages = intent?.extras?.getStringArrayList(IMAGES_KEY)
        val selectedImage = intent?.extras?.getString(SELECTED_IMAGE_KEY)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second pager. If either
        // extra is missing, the container stays empty.
        if (savedInstanceState == null && intentImages != null && selectedImage != null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.attachment_view_activity_container, AttachmentViewPagerFragment.create(intentImages, selectedImage), AttachmentViewPagerFragment.TAG)
                .commit()
        }
    }
}
