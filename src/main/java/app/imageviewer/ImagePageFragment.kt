/*
 * Shows one image file in a zoomable view with its file size and pixel dimensions, and offers
 * print and share for it from the options menu. newInstance stores the path under the "IMAGE"
 * argument, and onCreate copies it into imagePath. onCreateView then inflates and binds the
 * layout, and onViewCreated fills the labels and loads the image through that binding. The menu
 * handlers read the same imagePath. The lateinit fields, ctx above all, must be set by
 * injectDependencies before onViewCreated or a print runs, or Kotlin throws on first read.
 */
package app.imageviewer

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.print.PrintHelper
import androidx.viewbinding.ViewBindings

import app.changelog.getExifRotation
import app.changelog.getImageSize
import app.changelog.isValidImage
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.LongValueWrapper as MemoryLimitProvider
import app.fuel.ActivityNavigator

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import pl.taltaza.motolog.app.databinding.FragmentImagepageBinding

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

import java.io.File
import java.util.UUID

import javax.inject.Inject

import pl.taltaza.android.arch.ui.widget.LoadingProgressBar
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment

class ImagePageFragment : LifecycleObserverFragment() {
    /**
     * Assigned only in onCreateView, after all four required child views are found; onViewCreated
     * depends on it.
     */
    lateinit var binding: FragmentImagepageBinding
    /**
     * Stays null when the "IMAGE" argument is absent, and every reader then skips its work.
     */
    var imagePath: String? = null

    @Inject
    lateinit var memoryLimitProvider: MemoryLimitProvider

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    /**
     * Sets nothing when graph is not a ComponentHolder, which leaves the lateinit fields unset. A
     * ComponentHolder that is not a UiComponent makes the hard cast throw ClassCastException.
     */
    override fun injectDependencies(graph: MotoActivityComponent) {
        val component = graph as? ComponentHolder
        component?.let {
            val appComponent = (it as UiComponent).appComponent
            // injectedContext and ctx are both filled from contextProvider.
            this.injectedContext = appComponent.contextProvider.get()
            this.memoryLimitProvider = appComponent.longValueWrapperProvider.get()
            this.ctx = appComponent.contextProvider.get()
            this.navigationHelper = appComponent.navigationHelperProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        // A missing argument leaves imagePath unchanged rather than clearing it.
        arguments?.getString("IMAGE")?.let { this.imagePath = it }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_viewpager, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.fragment_imagepage, null, false)
        // Required children are checked in this order: file size, image, image size, progress bar.
        // The first one missing aborts with a NullPointerException naming its resource, so binding
        // is created only when the whole layout is present.
        val fileSizeView = ViewBindings.findChildViewById<TextView>(view, R.id.file_size_view)
        if (fileSizeView != null) {
            val imageView = ViewBindings.findChildViewById<SubsamplingScaleImageView>(view, R.id.image_view)
            if (imageView != null) {
                val imageSizeView = ViewBindings.findChildViewById<TextView>(view, R.id.image_size_view)
                if (imageSizeView != null) {
                    // The root must be a ConstraintLayout or this cast throws ClassCastException.
                    val layout = view as ConstraintLayout
                    val progressBar = ViewBindings.findChildViewById<LoadingProgressBar>(view, R.id.progress_bar)
                    if (progressBar != null) {
                        this.binding = FragmentImagepageBinding.bind(layout)
                        return layout
                    } else {
                        val resourceName = view.getResources().getResourceName(R.id.progress_bar)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                } else {
                    val resourceName = view.getResources().getResourceName(R.id.image_size_view)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            } else {
                val resourceName = view.getResources().getResourceName(R.id.image_view)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        } else {
            val resourceName = view.getResources().getResourceName(R.id.file_size_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Print and share both return true even when imagePath is null and nothing happens; any other
     * item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId != R.id.action_print) {
            if (itemId != R.id.action_share) {
                return super.onOptionsItemSelected(item)
            }
            val path = imagePath
            if (path != null) {
                ActivityNavigator.shareFiles(activity, listOf(File(path)))
            }
            return true
        }
        val path = imagePath
        if (path != null) {
            // Decodes the whole file with default options and names the print job with a random
            // UUID.
            val printHelper = PrintHelper(ctx)
            printHelper.setScaleMode(1)
            val bitmap = BitmapFactory.decodeFile(File(path).absolutePath)
            printHelper.printBitmap(UUID.randomUUID().toString(), bitmap)
        }
        return true
    }

    /**
     * Does nothing unless a path is set and isValidImage accepts the file. The sizes come from
     * getImageSize with the EXIF rotation, which matches the ORIENTATION_USE_EXIF setting below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val path = imagePath
        path?.let {
            val file = File(it)
            if (file.isValidImage()) {
                val exifRotation = getExifRotation(file)
                val imageSize = getImageSize(file, exifRotation)
                val width = imageSize.first.toInt()
                val height = imageSize.second.toInt()
                val displayMetrics = ctx.getResources().getDisplayMetrics()
                val widthPixels = displayMetrics.widthPixels
                val scale = widthPixels.toFloat() / width // screen width relative to the image width
                // Example: on a 1080-pixel-wide screen, a 4000-pixel-wide image gives scale 0.27,
                // double-tap zoom 0.81 and max scale 2.43. Double-tap zoom is always a third of
                // the maximum.
                val doubleTapZoom = scale * 3f
                val maxZoom = 3f * doubleTapZoom
                val fileSize = file.length()
                // Turns the byte count from file.length() into a short human-readable size string.
                val sizeText = Formatter.formatFileSize(activity, fileSize)
                binding.fileSizeView.setText(sizeText)
                // Shown as width then height, e.g. "4000 X 3000".
                val dimText = (width.toString()) + " X " + (height.toString())
                binding.imageSizeView.setText(dimText)
                binding.imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
                // Animation length in milliseconds.
                binding.imageView.setDoubleTapZoomDuration(300)
                binding.imageView.setMaxScale(maxZoom)
                binding.imageView.setDoubleTapZoomScale(doubleTapZoom)
                binding.imageView.setImage(ImageSource.uri(it))
            }
        }
    }

    companion object {
        /**
         * The "IMAGE" key must match the one onCreate reads.
         */
        fun newInstance(image: String): ImagePageFragment {
            val fragment = ImagePageFragment()
            val arg = Bundle()
            arg.putString("IMAGE", image)
            fragment.setArguments(arg)
            return fragment
        }
    }
}
