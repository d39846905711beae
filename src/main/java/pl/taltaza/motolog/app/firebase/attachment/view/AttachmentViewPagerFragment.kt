/*
 * Shows a set of image paths as swipeable pages, starting at the selected one, with a print menu
 * in the toolbar. create packs the list and the selection into arguments, and onCreate reads them
 * back. onCreateView binds the layout, then onViewCreated builds the pager adapter from images and
 * moves to the selected page. images must therefore be set in onCreate before the view is created.
 * The instance is retained across configuration changes, so its fields outlive the activity.
 */
package pl.taltaza.motolog.app.firebase.attachment.view

import app.fuel.ActivityNavigator
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di3.LongValueWrapper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.databinding.ActivityAttachmentPagerBinding
import app.imageviewer.ImagePagerAdapter
import app.imageviewer.PageChangeListener
import app.imageviewer.PrintMenuItemListener

class AttachmentViewPagerFragment: LifecycleObserverFragment() {

    /**
     * Ready instances are taken from the providers at injection time. Nothing is set unless the
     * component is a ComponentHolder.
     */
    override fun inject(component: MotoActivityComponent) {
        (component as? ComponentHolder)?.let { componentHolder ->
            val motoAppComponent = (componentHolder as UiComponent).appComponent
            injectedContext = motoAppComponent.contextProvider.get()
            dependency = motoAppComponent.activityNavigatorProvider.get()
            appContext = motoAppComponent.contextProvider.get()
            prefs = motoAppComponent.longValueWrapperProvider.get()
        }
    }

    @Inject lateinit var dependency: ActivityNavigator
    @Inject lateinit var appContext: Context
    @Inject lateinit var prefs: LongValueWrapper

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAttachmentPagerBinding
    lateinit var adapter: ImagePagerAdapter
    lateinit var images: List<String>
    var selectedImage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true

        // Null arguments throw. A missing image list becomes empty, and a missing selection stays
        // null, which later leaves the pager on its first page.
        arguments?.let {
            images = it.getStringArrayList(IMAGES_ARG) ?: emptyList()
            selectedImage = it.getString(SELECTED_IMAGE_ARG)
        } ?: throw RuntimeException("Missing parameter in AttachmentViewPagerFragment#onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_attachment_pager, null, false).let {
            binding = ActivityAttachmentPagerBinding.bind(it)
            binding.root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ImagePagerAdapter(childFragmentManager).apply { imagePaths = images }

        binding.viewPager.adapter = adapter
        // Keeps two pages on each side of the current one alive, so nearby images are not rebuilt
        // on short swipes.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.addOnPageChangeListener(PageChangeListener(this@AttachmentViewPagerFragment))

        // Example: images [a, b, c] with c selected give index 2. A selection not in the list
        // gives -1, and the pager stays at page 0. Passing false skips the scroll animation.
        val index = adapter.imagePaths.orEmpty().indexOfFirst { it == selectedImage }
        if (index >= 0) {
            binding.viewPager.setCurrentItem(index, false)
        }

        binding.toolbar.inflateMenu(R.menu.menu_print_stats)
        binding.toolbar.setOnMenuItemClickListener(PrintMenuItemListener(this))
    }

    companion object {

        const val TAG = "AttachmentViewPagerFragment_tag"
        private const val IMAGES_ARG = "IMAGES_ARG"
        private const val SELECTED_IMAGE_ARG = "SELECTED_IMAGE_ARG"

        fun create(images: List<String>, selectedItem: String): AttachmentViewPagerFragment {
            return AttachmentViewPagerFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(IMAGES_ARG, ArrayList(images))
                    putString(SELECTED_IMAGE_ARG, selectedItem)
                }
            }
        }
    }
}
