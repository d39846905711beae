/*
 * Shows a bottom-sheet menu built from either a serialized BottomSheetMenuList or a menu resource,
 * both passed in the arguments, and reports the picked id to a subclass. onCreate reads and checks
 * the arguments, then onCreateView turns the entries into rows and hands them to an ItemAdapter.
 * The rows are grid icons or titled rows with optional separators, followed by an optional
 * subtitle header and a closing transparent item. Row view holders push clicked ids into the
 * presenter's resultStore subject, and onResume listens on it, so clicks arrive only when both
 * sides get the same presenter instance.
 */
package app.bottomsheet

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BottomSheetMenuBinding
import app.changelog.SpanConfig
import app.di2.ComponentHolder
import app.changelog.createGridLayoutManager
import app.changelog.getDrawableResId
import app.recycler.ItemAdapter
import app.analytics2.FirebaseAnalyticsTracker as Tracker
import app.ui.TransparentItem
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.NonNullViewFragment

abstract class BottomSheetMenuDialogFragment : NonNullViewFragment() {

    @Inject
    lateinit var bottomSheetMenuDialogPresenter: BottomSheetMenuPresenter
    @Inject
    lateinit var menuTracker: Tracker

    /**
     * Assigned in onCreateView; reading it earlier throws, as it is lateinit.
     */
    lateinit var binding: BottomSheetMenuBinding

    private var menuList: BottomSheetMenuList? = null
    /**
     * After onCreate at least one of menuList and menuResId is non-null; if both are set,
     * onCreateView uses menuList.
     */
    private var menuResId: Int? = null
    private var isGrid = false

    /**
     * A null manager shows nothing, and every sheet uses the same tag.
     */
    fun showIn(manager: FragmentManager?) {
        manager?.let {
            show(manager, "BottomSheetMenuDialogFragment")
        }
    }

    protected abstract fun onItemSelected(itemId: Int)

    protected open fun getSubtitle(): String? = null

    /**
     * Used only in list mode, where each listed id gets a separator row after it.
     */
    protected open fun getSeparatorIds(): List<Int> = emptyList()
    /**
     * Used only in grid mode, where the result becomes IconMenuItem's colour resource for the icon
     * tint.
     */
    protected open fun getSeparatorTitle(itemId: Int): Int? = null

    class BottomSheetArgs {
        companion object {
            const val MENU_ITEMS_ARG = "MENU_ITEMS_ARG"
            const val MENU_RES_ID_ARG = "MENU_RES_ID_ARG"
            const val IS_GRID_ARG = "IS_GRID_ARG"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuList = arguments?.getSerializable(BottomSheetArgs.MENU_ITEMS_ARG) as? BottomSheetMenuList
        // getInt returns 0 for a missing key, which equals NONE, so a missing value and an
        // explicit 0 both become null.
        menuResId = arguments?.getInt(BottomSheetArgs.MENU_RES_ID_ARG)?.takeIf { it != NONE }
        // For example, a sheet shown with no arguments at all fails here.
        if (menuList == null && menuResId == null) {
            throw IllegalArgumentException("Requires a menu resource or BottomSheetMenuList")
        }
        isGrid = arguments?.getBoolean(BottomSheetArgs.IS_GRID_ARG, false) ?: false
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetMenuBinding.inflate(layoutInflater)

        binding.apply {
            val itemAdapter = ItemAdapter((activity as BaseActivity).component.value as ComponentHolder)

            plainMenu.adapter = itemAdapter

            if (isGrid) {
                // Six columns in landscape and three otherwise, so nine grid items fill three rows
                // in portrait.
                val size = if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 3
                plainMenu.layoutManager = itemAdapter.createGridLayoutManager(requireContext(),
                        listOf(SpanConfig(size, 2131558463),
                                SpanConfig(size, 2131558715)),
                        size, 1)
            } else {
                plainMenu.layoutManager = LinearLayoutManager(context)
            }
            // List entries get their drawable resolved from menuItem.icon; mapNotNull drops every
            // entry while context is null, and with neither source the menu is empty.
            val bottomSheetMenuItems = menuList?.menuItems
                    ?.mapNotNull { menuItem ->
                        context?.let {
                            InnerBottomSheetMenuItem(menuItem.id,
                                    ContextCompat.getDrawable(it, getDrawableResId(menuItem.icon, it)),
                                    menuItem.title)
                        }
                    }
                    ?: menuResId?.let {
                        // MenuBuilder only collects the inflated items so their id, icon and title
                        // can be copied out.
                        val menuBuilder = MenuBuilder(context)
                        MenuInflater(context).inflate(it, menuBuilder)
                        (0 until menuBuilder.size()).map { index ->
                            val item = menuBuilder.getItem(index)
                            InnerBottomSheetMenuItem(item.itemId,
                                    item.icon,
                                    item.title.toString())
                        }
                    } ?: emptyList()

            val subtitle = getSubtitle()
            val menuRows = bottomSheetMenuItems
                    .map {
                        if (isGrid) {
                            listOf(IconMenuItem(it.id, it.iconDrawable, getSeparatorTitle(it.id), it.title))
                        } else {
                            val titledMenuItem = TitledMenuItem(it.id, it.iconDrawable, it.title)
                            // For ids [1, 2, 3] with separators [2], the rows are item 1, item 2,
                            // separator "2Sep", item 3.
                            if (it.id in getSeparatorIds()) {
                                listOf(titledMenuItem, RandomIdMenuItem("${it.id}Sep"))
                            } else {
                                listOf(titledMenuItem)
                            }
                        }
                    }

            // Order is fixed: menu rows, then the subtitle header only when getSubtitle is
            // non-null, then the transparent item last.
            itemAdapter.setItems(menuRows.flatten()
                    .plus(subtitle?.let { listOf(SeparatorHeaderItem(it)) } ?: emptyList())
                    .plus(TransparentItem(12, 2, true)))
        }
        return binding.root
    }

    final override fun onResume() {
        // AutoDispose ends this subscription at the matching onPause, and a PublishSubject replays
        // nothing, so clicks emitted while paused are lost; id 0 never reaches onItemSelected.
        super.onResume()
        (bottomSheetMenuDialogPresenter as BottomSheetMenuPresenterImpl).resultStore
                .subscribeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe { clickedId ->
                    if (clickedId != 0) {
                        onItemSelected(clickedId)
                        // A pick closes the sheet, so it neither shows again on return nor hears the next sheet's picks.
                        dismiss()
                    }
                }
    }

    companion object {
        /**
         * Equals getInt's default, so it marks "no menu resource".
         */
        private const val NONE = 0
    }
}
