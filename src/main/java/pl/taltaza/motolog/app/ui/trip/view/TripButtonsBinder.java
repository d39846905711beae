/*
 * Callback that writes values into the trip details binding held by a TripButtonsViewHolder, with
 * the action code choosing the target. Code 0 enables or disables the previous button, 1 does the
 * same for the next button, and any other code fills four text views from a TripDet. It returns
 * Unit in every case.
 */
package pl.taltaza.motolog.app.ui.trip.view;


import functions.InputCallback;

import detailsui.DetailsBinding;

import app.trip2.TripDet;

public final class TripButtonsBinder implements InputCallback {
    public final int action;
    public final TripButtonsViewHolder holder;

    public TripButtonsBinder(TripButtonsViewHolder holderModel, int action) {
        this.action = action;
        this.holder = holderModel;
    }

    @Override
    public final Object invoke(Object input) {
        switch (action) {
            case 0:
                Boolean isPrevEnabled = (Boolean) input;
                holder.binding.previousButton.setEnabled(isPrevEnabled);
                break;
            case 1:
                Boolean isNextEnabled = (Boolean) input;
                holder.binding.nextButton.setEnabled(isNextEnabled);
                break;
            default:
                TripDet tripDet = (TripDet) input;
                DetailsBinding binding = holder.binding;
                String timestampStart = tripDet.timestampStartString;
                // Each null string is shown as empty text, so a missing value clears whatever the
                // view showed before instead of leaving it in place.
                binding.timestampView.setText(
                        timestampStart != null ? timestampStart : ""
                );
                String distance = tripDet.distanceString;
                binding.distanceView.setText(
                        distance != null ? distance : ""
                );
                String distanceUnit = tripDet.distanceUnit;
                binding.distanceUnitView.setText(
                        distanceUnit != null ? distanceUnit : ""
                );
                String totalDuration = tripDet.totalDurationString;
                binding.totalDurationView.setText(
                        totalDuration != null ? totalDuration : ""
                );
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
