package app.ui.gasstation;

import kotlin.jvm.functions.Function0;

import pl.taltaza.motolog.app.ui.trip.view.TripInvokeAction;
import pl.taltaza.motolog.common.model.gasstation.TorraTro;

/**
 * Every station-level operation takes a TorraTro; the last three members take no arguments and
 * return s5 types.
 */
public interface GasStationView
{
	void saveStationDetails(final TorraTro station, final Function0 savedCallback);
	
	void addStation(
	        final TorraTro station,
	        final String ratingFlow,
	        final String startedFlow,
	        final int position,
	        final boolean animateInsert,
	        final Function0 onAdded
	);

	void updateSetting(
	                    final String key,
	                    final boolean select
	);

	void showPicker(
	                 final kotlin.jvm.functions.Function0 action
	);

	void deleteStation(
	        final TorraTro station
	);

	/**
	 * removeStation carries two extra strings, to and replacement, that deleteStation does not.
	 */
	void removeStation(
	                    final TorraTro station,
	                    final String to,
	                    final String replacement
	);

	void showTripDetails(
	        final TripInvokeAction tripInvokeAction
	);

	void setStationDetails(
	                        final TorraTro station,
	                        final Function0 onDetailsLoaded
	);

	void setStationRating(
	                       final TorraTro station,
	                       final LambdaDispatcher action
	);

	s5.f getStationsFlow();
	s5.f getStations();
	s5.b getStationFeed();
}
