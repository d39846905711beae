/*
 * Declares what a gas-station screen exposes: saving station details, adding a station at a given
 * position with an optional insert animation, deleting a station or removing one together with two
 * strings, setting details and a rating, toggling a boolean setting by key, and showing a picker
 * or trip details. Save, add and detail setting each take a q_2 argument. Rating takes a
 * LambdaDispatcher instead.
 */
package app.ui.gasstation;

import H5.q_2;

import pl.taltaza.motolog.app.ui.trip.view.TripInvokeAction;
import pl.taltaza.motolog.common.model.gasstation.TorraTro;

/**
 * Every station-level operation takes a TorraTro; the last three members take no arguments and
 * return s5 types.
 */
public interface GasStationView
{
	void saveStationDetails(final TorraTro station, final q_2 savedCallback);
	
	void addStation(
	        final TorraTro station,
	        final String ratingFlow,
	        final String startedFlow,
	        final int position,
	        final boolean animateInsert,
	        final q_2 onAdded
	);

	void updateSetting(
	                    final String key,
	                    final boolean select
	);

	void showPicker(
	                 final H5.a_2 action
	);

	void deleteStation(
	        final TorraTro station
	);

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
	                        final q_2 onDetailsLoaded
	);

	void setStationRating(
	                       final TorraTro station,
	                       final LambdaDispatcher action
	);

	s5.f getStationsFlow();
	s5.f getStations();
	s5.b getStationFeed();
}
