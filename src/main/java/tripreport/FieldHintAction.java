/*
 * A single Function1 whose behaviour is fixed at construction by kind and which writes into the
 * owning VehicleHandler's form binding. Kind 0 expects a Pair of two strings and rewrites the
 * hints of three text-input layouts. Every other kind expects a Boolean for the check box. Both
 * branches return Unit.INSTANCE.
 */
package tripreport;

import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.databinding.FormBinding;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// kind 0 updates the field hints with units, any other kind mirrors a flag into the check box.
public final class FieldHintAction implements Function1 {
  /**
   * Set once in the constructor; invoke reads it on every call to pick the branch, so one instance
   * always takes the same path.
   */
  public final int kind;
  public final VehicleHandler owner;

  public FieldHintAction(VehicleHandler owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object args) {
    int kind = this.kind;
    switch (kind) {
      case 0:
        Pair pair = (Pair)args;
        String start = (String)pair.getFirst();
        String distance = (String)pair.getSecond();
        FormBinding binding = this.owner.binding;
        TextInputLayout firstLayout = (TextInputLayout)binding.firstLayout;
        // Each hint is a string resource followed by the pair values in brackets. For example,
        // first "A" and second "B" give "... [B]" on the first layout, "... [A/B]" on the range
        // layout and "... [A]" on the last layout.
        String valueDistance = ((ConstraintLayout)binding.root).getContext().getString((int) 2131951848) + " [" + distance + "]";
        firstLayout.setHint(valueDistance);
        FormBinding prevBinding = this.owner.binding;
        TextInputLayout rangeLayout = (TextInputLayout)prevBinding.rangeLayout;
        String valueDate = ((ConstraintLayout)prevBinding.root).getContext().getString((int) 2131952782) + " [" + start + "/" + distance + "]";
        rangeLayout.setHint(valueDate);
        FormBinding prevBinding2 = this.owner.binding;
        TextInputLayout lastLayout = (TextInputLayout)prevBinding2.lastLayout;
        String valueDate2 = ((ConstraintLayout)prevBinding2.root).getContext().getString((int) 2131951820) + " [" + start + "]";
        lastLayout.setHint(valueDate2);
        return Unit.INSTANCE;
      default:
        Boolean checked = (Boolean)args;
        ((CheckBox)this.owner.binding.checkBox).setChecked(checked);
        return Unit.INSTANCE;
    }
  }
}
