/*
 * Copies each checkbox toggle into the dialog's checked array at the tapped index; the array must
 * be long enough for every item index.
 */
package app.options;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final MultipleItemPickerDialog holder;

    public MultiChoiceListener(MultipleItemPickerDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index, boolean checked) {
        holder.getChecked()[index] = checked;
    }
}
