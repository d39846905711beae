/*
 * Listener for the edit view holder that serves as both a Kotlin function and an Rx consumer;
 * accept just delegates to invoke. Mode 0 parses text into the owner's step field state, mode 1
 * moves the seek bar, and mode 2 fills five label views from a Labels value. Any other mode snaps
 * an integer progress to the step, then emits it as a Long on the presenter's tripTypeSubject.
 * That default mode needs state to be nonzero first.
 */
package app.fuel2;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarListener implements kotlin.jvm.functions.Function1<Object, Object>, io.reactivex.functions.Consumer<Object> {
    public final int mode;
    public final EditViewHolder owner;


    public SeekBarListener(EditViewHolder owner, int mode) 
    {
        this.mode = mode;
        this.owner = owner;
    }

    /** The holder's subscriptions hand their values here (EditViewHolder's EditHolderObserver). */
    @Override
    public final void accept(Object data) {
        invoke(data);
    }

    @Override 
    public final Object invoke(Object data) {
        
        switch (mode) {

            case 0: {
                var owner 
                    = this.owner;

                // Non-numeric text throws NumberFormatException; the parsed Integer then unboxes
                // into the int state.
                int step 
                    = Integer.valueOf((String)data);

                owner.state = step;
                return kotlin.Unit.INSTANCE;
            }

            case 1: {

                var values 
                    = (Long)data;

                var view 
                    = this.owner.binding.seekBar;

                // The Long is narrowed to int, so a value outside the int range wraps.
                view.setProgress((int)values.longValue());
                return kotlin.Unit.INSTANCE;
            }

            case 2: {
                
                var mapped = (pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter.Labels)data;

                var binding 
                    = this.owner.binding;

                var view 
                    = binding.cityView;

                view.setText(mapped.city);

                view 
                    = binding.countryView;

                view.setText(mapped.country);

                view 
                    = binding.nameView;

                var name 
                    = mapped.name;

                view.setText(name);

                view 
                    = binding.regionView;

                var region 
                    = mapped.region;

                view.setText(region);

                view 
                    = binding.addressView;

                var address 
                    = mapped.address;

                view.setText(address);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                var values = (Integer)data;

                var owner 
                    = this.owner;

                // Snap the progress to the nearest multiple of the step
                if ((int)values % owner.state != 0) {

                    int step = owner.state;
                    
                    // With step 10: 34 leaves 4, below 5, so it rounds down to 30. 36 leaves 6 and
                    // rounds up to 40. 35 leaves 5, which is not below 5, so it also rounds up to
                    // 40.
                    if ((int)values % step < step/2)
                        values = values - values % owner.state;
                    else
                        values = values - values % step + step;

                    // The bar is moved only when snapping changed the value.
                    var view = owner.binding.seekBar;

                    view.setProgress(values);
                }

                var presenter 
                    = owner.getPresenter();

                // Widened to Long, the same type QuickFillListener emits on this subject.
                Long holder 
                    = (long)values.intValue();

                presenter.tripTypeSubject.onNext(holder);

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
