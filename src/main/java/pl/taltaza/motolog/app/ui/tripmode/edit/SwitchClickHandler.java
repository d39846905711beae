/*
 * Passes an RxJava event on to one of three switches in the trip mode edit form by simulating a
 * tap on it.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit;


import io.reactivex.functions.Consumer;

public final class SwitchClickHandler implements Consumer<Object> {
    public final int switchIndex;
    public final TripModeEditViewHolder binding;

    public SwitchClickHandler(TripModeEditViewHolder binding, int switchIndex) {
        this.switchIndex = switchIndex;
        this.binding = binding;
    }

    /**
     * Index 0 selects autostart and 1 selects route tracking; any other value, including a
     * negative one, selects max speed tracking.
     */
    @Override public final void accept(Object o) {
        switch (switchIndex) {
            case 0:
                binding.binding.autostartSwitch.performClick();
                break;
            case 1:
                binding.binding.routeTrackingSwitch.performClick();
                break;
            default:
                binding.binding.maxSpeedTrackingSwitch.performClick();
                break;
        }
    }
}
