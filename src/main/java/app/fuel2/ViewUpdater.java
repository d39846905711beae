/*
 * Kotlin function used by the fuel picker view holder to set one view per mode, each returning
 * Unit. Modes 0 and 3 show or hide primaryView and detailView from a Boolean. Modes 1 and 2 set
 * the text of primaryView and secondaryView, and any other mode sets detailView's text.
 */
package app.fuel2;

import android.view.View;

public final class ViewUpdater implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int mode;
    public final FuelPickerViewHolder owner;

    public ViewUpdater(FuelPickerViewHolder owner, int mode) 
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final Object invoke(Object item) {

        switch (this.mode) {

            case 0: {
                boolean visible 
                    = (Boolean)item;

                var owner 
                    = this.owner;

                // GONE rather than INVISIBLE, so a hidden view takes no layout space.
                // A null item throws when unboxed.
                if (visible)
                    owner.binding.primaryView.setVisibility(View.VISIBLE);
                else
                    owner.binding.primaryView.setVisibility(View.GONE);

                return kotlin.Unit.INSTANCE;
            }

            case 1:
                // An item that is not a String throws ClassCastException at the cast.
                this.owner.binding.primaryView.setText((String)item);
                return kotlin.Unit.INSTANCE;

            case 2:
                this.owner.binding.secondaryView.setText((String)item);
                return kotlin.Unit.INSTANCE;

            case 3: {
                boolean visible 
                    = (Boolean)item;

                var owner 
                    = this.owner;

                // The visibility rule is the same as mode 0, applied to detailView.
                if (visible)
                    owner.binding.detailView.setVisibility(View.VISIBLE);
                else
                    owner.binding.detailView.setVisibility(View.GONE);

                return kotlin.Unit.INSTANCE;
            }

            default:
                this.owner.binding.detailView.setText((String)item);
                return kotlin.Unit.INSTANCE;
        }
    }
}
