/*
 * Declares five sealed result families, one for each stream: launching the custom trip server,
 * contacting trip support, preparing that contact's data, and two on-the-road preference keys.
 * Each family has a Loading case and one or more outcome cases. Only the Error cases carry data, a
 * Throwable. Because each family is sealed, a when over it can be exhaustive, and adding a case
 * stops such expressions from compiling until the new case is handled.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

/**
 * Results of TripSettingsPresenter's streams, as TripSettingsActivity handles them: a Loading state,
 * the outcome, and an Error carrying the exception shown in a snackbar.
 */
sealed class LaunchCustomTripServer
/**
 * Stateless cases are objects, so every emission shares one instance that can be matched with is
 * or ==.
 */
object LaunchCustomTripServerLoading : LaunchCustomTripServer()
/**
 * The purchase offer has its own error, loaded and loading cases inside the same family as the
 * trip service's cases, so a handler must tell the two apart.
 */
object LaunchCustomTripServerPurchaseOfferError : LaunchCustomTripServer()
object LaunchCustomTripServerPurchaseOfferLoaded : LaunchCustomTripServer()
object LaunchCustomTripServerPurchaseOfferLoading : LaunchCustomTripServer()
object LaunchCustomTripServerTripServiceAlive : LaunchCustomTripServer()
/**
 * This is a class and not an object because each error carries its own exception.
 */
class LaunchCustomTripServerTripServiceError(val exception: Throwable) : LaunchCustomTripServer()
object LaunchCustomTripServerTripServiceLoading : LaunchCustomTripServer()
object LaunchCustomTripServerTripServiceUnthinkable : LaunchCustomTripServer()

sealed class ContactTripSupport
class ContactTripSupportError(val exception: Throwable) : ContactTripSupport()
object ContactTripSupportLoaded : ContactTripSupport()
object ContactTripSupportLoading : ContactTripSupport()

sealed class PrepareDataForContactingTripSupport
object PrepareDataForContactingTripSupportLoading : PrepareDataForContactingTripSupport()
/**
 * This failure case has no exception, which sets it apart from the Error class below.
 */
object PrepareDataForContactingTripSupportNotConfirmedError : PrepareDataForContactingTripSupport()
object PrepareDataForContactingTripSupportLoaded : PrepareDataForContactingTripSupport()
class PrepareDataForContactingTripSupportError(val exception: Throwable) : PrepareDataForContactingTripSupport()

/**
 * Both preference-key families have the same shape: loading, loaded, or an error with its
 * exception.
 */
sealed class OnTheRoadAcceptableInaccuracyPreferenceKey
class OnTheRoadAcceptableInaccuracyPreferenceKeyError(val exception: Throwable) : OnTheRoadAcceptableInaccuracyPreferenceKey()
object OnTheRoadAcceptableInaccuracyPreferenceKeyLoaded : OnTheRoadAcceptableInaccuracyPreferenceKey()
object OnTheRoadAcceptableInaccuracyPreferenceKeyLoading : OnTheRoadAcceptableInaccuracyPreferenceKey()

sealed class OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey
class OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyError(val exception: Throwable) :
    OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey()
object OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyLoaded :
    OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey()
object OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKeyLoading :
    OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey()
