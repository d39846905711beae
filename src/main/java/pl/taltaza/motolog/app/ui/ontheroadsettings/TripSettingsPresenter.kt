package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di4.ContactTripSupportCall
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Presenter of TripSettingsActivity (trip-tracking settings of one vehicle): the result streams the
 * activity shows as progress, snackbars, the confirmation dialog and the purchase screen.
 * Lost: what fed the preference, prepare-contact and custom-trip-server streams (the fragment's
 * preference clicks and the R8 lambdas TripSettingsLambda/TripSettingsToggleLambda, found nowhere);
 * the decompiled body is kept below as it was.
 */
class TripSettingsPresenter @Inject constructor(
    val contactTripSupportCall: ContactTripSupportCall
) {
    var vehicleId: String? = null

    val acceptableInaccuracyResults = PublishSubject.create<OnTheRoadAcceptableInaccuracyPreferenceKey>()
    val minimumIntervalBetweenFixesResults =
        PublishSubject.create<OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey>()
    val prepareContactSupportResults = PublishSubject.create<PrepareDataForContactingTripSupport>()
    val contactSupportResults = PublishSubject.create<ContactTripSupport>()
    val launchCustomTripServerResults = PublishSubject.create<LaunchCustomTripServer>()

    // The three trip modes of OnTheRoadSettingsFragment's switches (tracking, demo, sample activity
    // transmitter). Lost: where they were stored (the decompiled body below has no trace of them);
    // they are held here for the presenter's lifetime, off by default.
    private val trackCurrentTrip = BehaviorSubject.createDefault(false)
    private val fakeTripStart = BehaviorSubject.createDefault(false)
    private val sampleActivityTransmitterStart = BehaviorSubject.createDefault(false)

    fun getTrackCurrentTrip(): Flowable<Boolean> = trackCurrentTrip.toFlowable(BackpressureStrategy.LATEST)

    fun getFakeTripStart(): Flowable<Boolean> = fakeTripStart.toFlowable(BackpressureStrategy.LATEST)

    fun getIsSampleActivityTransmitterStart(): Flowable<Boolean> =
        sampleActivityTransmitterStart.toFlowable(BackpressureStrategy.LATEST)

    fun updateCurrentTripTrackingSetting(value: Boolean) = trackCurrentTrip.onNext(value)

    fun updateCurrentTripDemoModeSetting(value: Boolean) = fakeTripStart.onNext(value)

    fun updateAutoTrackTripSetting(value: Boolean) = sampleActivityTransmitterStart.onNext(value)

    /** Runs after the user confirmed the contact-support dialog. */
    fun contactTripSupport() {
        contactSupportResults.onNext(ContactTripSupportLoading)
        try {
            contactTripSupportCall.contactTripSupport(vehicleId)
            contactSupportResults.onNext(ContactTripSupportLoaded)
        } catch (e: Exception) {
            contactSupportResults.onNext(ContactTripSupportError(e))
        }
    }
}

/* Decompiled body, kept as it was (its types and lambdas are lost):

import android.content.Context
import android.content.SharedPreferences

import border.BorderManager

import fuel.FuelPriceKind

import helpers.ContextAction

import javax.inject.Inject

import location.LocationServicePresenter

import mainscreen.LambdaWrapper

import mapping.IndexedMapper

import permission.PermissionChecker

import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeDetailProvider

import tripautomode.TripAutoModeDao

import tripmode.TripModeDao

import tripsettings.DetailMapper
import tripsettings.SelectionMapper
import tripsettings.SpeedThresholdCombiner
import tripsettings.TripSettingsLambda
import tripsettings.TripSettingsToggleLambda

import util.RxPreferences
import util.Utils

import vehicle.VehicleDao

class TripSettingsPresenter @Inject constructor(
    val vehicleDao: VehicleDao,
    val tripModeDao: TripModeDao,
    tripAutoModeDao: TripAutoModeDao,
    val tripModeDetailProvider: TripModeDetailProvider,
    val context: Context,
    val rxPref: RxPreferences,
    val locationServicePresenter: LocationServicePresenter,
    val decimalFormatProvider: DecimalFormatProvider,
    val utils: Utils,
    val borderManager: BorderManager,
    val sharedPreferences: SharedPreferences,
    val permissionChecker: PermissionChecker
) : MPresenterImpl() {
    val contextAction: ContextAction = ContextAction(context, 18)
    val refreshTrigger: nb.b_2<Any> = nb.b_2()
    val settingsState: nb.b_2<Any> = nb.b_2()
    /**
     * The stored threshold is combined with the speed-unit stream, so a change to either produces
     * a new value.
     */
    val startSpeedThreshold = oa.s_2.k(
            rxPref.startSpeedThresholdInMPS.e,
            utils.observeSpeedUnit(),
            SpeedThresholdCombiner(
                    this, 2
            )
    )
    /**
     * This uses the same combiner and arguments as startSpeedThreshold, so both thresholds are
     * converted the same way.
     */
    val resumeSpeedThreshold = oa.s_2.k(
            rxPref.resumeSpeedThresholdInMPS.e,
            utils.observeSpeedUnit(),
            SpeedThresholdCombiner(
                    this, 2
            )
    )
    val startSpeedEvents: qb.f_2<Any> = qb.f_2()
    val resumeSpeedEvents: qb.f_2<Any> = qb.f_2()
    val selectedMode = nb.b_2.V(
            FuelPriceKind.DEFAULT
    )
    /**
     * Each change to selectedMode is mapped to its detail through the handler below.
     */
    val selectedModeDetail: o9.d_2 =
            selectedMode.x(
                    IndexedMapper(SelectionMapper.INSTANCE, 20)
            ).let { mapped ->
                val onEach = LambdaWrapper(TripSettingsLambda(this, 18), 8)
                // every notification (next, error, complete) goes to the same handler
                mapped.u(
                        wa.l_2(onEach, 1),
                        wa.l_2(onEach, 0),
                        wa.g_2(onEach, 1),
                        wa.p_2.c
                ).F(
                        LambdaWrapper(DetailMapper.INSTANCE, 6)
                ).T() as o9.d_2
            }
    val tripModeEvents: qb.f_2<Any> = qb.f_2()
    val navigationEvents: qb.f_2<Any> = qb.f_2()
    val refreshSignal =
        nb.b_2.V(Any())

    fun onToggle(checked: Boolean) {
        // Both settings actions work from the current settingsState and are limited to
        // scopeProvider().
        ab.e0_2(settingsState).c(
                scopeProvider()
        ).a(
                LambdaWrapper(
                        TripSettingsToggleLambda(checked, this, 2), 9
                )
        )
    }

    fun onSettingsAction() {
        ab.e0_2(settingsState).c(
                scopeProvider()
        ).a(
                LambdaWrapper(
                        TripSettingsLambda(this, 13), 12
                )
        )
    }

    override fun onResume() {
        // On each resume, refreshTrigger values are mapped and pushed into settingsState, which
        // the toggle and action handlers read.
        refreshTrigger.R(
                LambdaWrapper(
                        TripSettingsLambda(this, 16), 4
                )
        ).f(
                scopeProvider()
        ).a(
                settingsState
        )
    }
}
*/
