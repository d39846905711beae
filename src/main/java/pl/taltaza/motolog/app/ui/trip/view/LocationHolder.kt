/*
 * Shows a LocationItem as a row with time, icon, display name and address, and hands its clicks to
 * OnLocationClick handlers. The name and address prefer the user's alias from TorraTroProp, then
 * the station's own data, and finally a dash or formatted coordinates. selectLocation marks the
 * item in the view model and pushes the location with its range onto mapTargetSubject.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.location.Location
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.longClicks
import details.DetailsBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.changelog.Dependencies
import util.formatCoordinate
import javax.inject.Inject
import kotlin.math.abs

class LocationHolder(
    val binding: DetailsBinding
) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TripViewModel
    @Inject
    lateinit var regexPatterns: Dependencies
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var activity: FragmentActivity

    /**
     * Fills the lateinit fields by hand from the UiComponent. It must run before setItem or
     * selectLocation, because reading a lateinit field before it is set throws.
     */
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        presenter = uiComponent.component.statsCalculator.get()
        val appComponent = uiComponent.appComponent
        regexPatterns = appComponent.crashReporter.get()
        context = appComponent.appModule.get()
        activity = uiComponent.activityProvider.get()
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)

        if (item is LocationItem) {

            val binding = binding

            binding.timeText.text = item.topTime
            binding.descText.text = item.desc

            val iconView = binding.iconImage
            iconView.setImageResource(item.imageRes)

            val aliasName = binding.nameText
            val location = item.torraTro
            val alias = item.locationProp
            // A non-empty alias name wins, then the station name, and otherwise a dash; both
            // remaining branches show the same dash.
            if (alias != null && !alias.aliasName.isNullOrEmpty()) {
                aliasName.text = alias.aliasName
            } else {
                if (location.name.length > 0) {
                    aliasName.text = location.name
                } else if (location.id.length > 0) {
                    aliasName.text = "—"
                } else {
                    aliasName.text = "—"
                }
            }

            val aliasDesc = binding.addressText
            // The address falls back from a non-empty alias description to the station
            // description. A position of exactly 0.0 for both latitude and longitude counts as
            // having no position and shows a dash.
            if (alias != null && !alias.aliasDesc.isNullOrEmpty()) {
                aliasDesc.text = alias.aliasDesc
            } else {
                if (location.desc.length > 0) {
                    aliasDesc.text = location.desc
                } else if (location.lat == 0.0 && location.lng == 0.0) {
                    aliasDesc.text = "—"
                } else {

                    val latLng = LatLng(location.lat, location.lng)

                    // The sign is dropped here and carried instead by the hemisphere letter below,
                    // so -12.5 becomes the same degrees, minutes and seconds string as 12.5,
                    // followed by S.
                    val lat = Location.convert(abs(latLng.latitude), Location.FORMAT_SECONDS)
                    val lng = Location.convert(abs(latLng.longitude), Location.FORMAT_SECONDS)

                    // The tests are strictly greater than zero, so a coordinate of exactly 0.0 is
                    // labelled S or W; for example latitude 0.0 with longitude 5.0 gives S and E.
                    val latDesc: String = if (latLng.latitude > 0) "N" else "S"
                    val lngDesc: String = if (latLng.longitude > 0) "E" else "W"

                    aliasDesc.text = formatCoordinate(lat) + " " + latDesc +
                            " " + formatCoordinate(lng) + " " + lngDesc
                }
            }

            // Each call to setItem subscribes four click streams, each passing this holder, the
            // item and its own action index. A long press on the preview uses 0, a tap on it uses
            // 1, the icon uses 2 and the action button uses 3.
            val previewContainer = binding.previewContainer
            previewContainer.longClicks()
                .subscribe(OnLocationClick(this, item, 0))
            previewContainer.clicks()
                .subscribe(OnLocationClick(this, item, 1))
            iconView.clicks()
                .subscribe(OnLocationClick(this, item, 2))
            binding.actionButton.clicks()
                .subscribe(OnLocationClick(this, item, 3))

        }
    }

    fun requirePresenter(): TripViewModel = presenter

    /**
     * Calls updateSetting with true first and only then emits the target. A missing TorraTroProp
     * sends the default range of 100, which is the same default RangeHolder uses.
     */
    fun selectLocation(item: LocationItem) {
        requirePresenter().updateSetting(item.id, true)

        val location = item.torraTro
        val prop = item.locationProp
        val range = prop?.range ?: 100

        requirePresenter().mapTargetSubject.onNext(Pair(location, range))
    }
}
