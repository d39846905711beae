package app.report.trip

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bottomsheet.BottomSheetMenuDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.xmlpull.v1.XmlPullParser
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity

/**
 * The trip screens as a user reaches them from the app's start (MotoMainActivity): the timeline's add sheet, the trip
 * shortcut, More → Trips (the stats screen's Trips tab) and its rows. A started screen is built from the intent the
 * app started, with the screen under it paused and stopped, as on a device.
 */
class TripScreens(private val start: AppStartRule) {

    private val controllers = HashMap<Activity, ActivityController<*>>()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(check: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        return check()
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    fun launcher(intent: Intent = Intent(Intent.ACTION_MAIN)) = open(MotoMainActivity::class.java, intent)

    /** The next intent [from] started. */
    fun started(from: Activity): Intent {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** [activity] handed [intent] while it runs (onNewIntent). */
    fun newIntent(activity: Activity, intent: Intent) { controllers[activity]!!.newIntent(intent); idle() }

    /** The screen [from] started, of [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = started(from)
        assertEquals(type.name, intent.component!!.className)
        controllers[from]?.pause()?.stop()
        return open(type, intent)
    }

    /** Back from [top], which finished, to [under], which shows again. */
    fun back(top: Activity, under: Activity) {
        controllers[top]?.pause()?.stop()?.destroy()
        controllers[under]?.start()?.resume()
        idle()
    }

    /** The timeline's add button, then its sheet's add-trip item: the trip form. */
    fun addFromTimeline(): TripEditActivity {
        val main = launcher()
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        pick(main, main.getString(R.string.trip_menu_add))
        return next(main, TripEditActivity::class.java)
    }

    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

    /** Taps the item [title] of the bottom sheet menu shown over [host]. */
    fun pick(host: FragmentActivity, title: String) {
        var rows: RecyclerView? = null
        waitFor { rows = fragments(host.supportFragmentManager.fragments).filterIsInstance<BottomSheetMenuDialogFragment>().lastOrNull { it.isResumed }?.binding?.plainMenu; rows != null }
        fun item() = (0 until rows!!.childCount).map { rows!!.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text == title }
        waitFor { rows!!.measure(0, 0); rows!!.layout(0, 0, 480, 2000); item() != null }
        item()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        idle()
    }

    /** The launcher started by the trip shortcut, as a launcher reads it (the main activity's shortcuts meta-data). */
    fun fromTripShortcut(): MotoMainActivity {
        val info = start.app.packageManager.getActivityInfo(ComponentName(start.app, MotoMainActivity::class.java), PackageManager.GET_META_DATA)
        val xml = start.app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        val ns = "http://schemas.android.com/apk/res/android"
        var id: String? = null
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType == XmlPullParser.START_TAG && xml.name == "shortcut") id = xml.getAttributeValue(ns, "shortcutId")
            if (xml.eventType == XmlPullParser.START_TAG && xml.name == "intent" && id == "shortcut_trip") return launcher(Intent(xml.getAttributeValue(ns, "action"))
                .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass")))
        }
        throw AssertionError("no trip shortcut")
    }

    /** More → Trips: the stats screen on the current vehicle's Trips tab. */
    fun tripList(): StatsActivity {
        val main = launcher()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        fun row() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.TRIPS }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        return next(main, StatsActivity::class.java)
    }

    /** The card (its rows' container) of the trip list [list] whose text holds [text], once the list shows it. */
    fun row(list: Activity, text: String): View? {
        fun row() = views(list.window.decorView).filter { it.id == R.id.container && views(it).filterIsInstance<TextView>().any { v -> text in v.text.toString() } }.firstOrNull()
        waitFor { row() != null }
        return row()
    }
}
