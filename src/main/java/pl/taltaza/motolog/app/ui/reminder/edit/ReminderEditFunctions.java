/*
 * Multi-role callback for the reminder editor's streams: one class acts as a Function, a Consumer
 * and a BiFunction, and kind picks the behaviour inside each method. The one-argument apply
 * formats dates or mileages, accept writes a chosen period into the presenter or cycles the custom
 * period unit, and the two-argument apply builds quantity labels. Each kind is meant for one
 * method; calling another method on the same instance runs that method's default branch.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import android.text.format.DateUtils;

import java.util.List;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ReminderEditFunctions implements Function, Consumer, BiFunction {
    // Selects which function, consumer or combiner behaviour is used.
    public final int kind;
    public final ReminderEditPresenter presenter;

    public ReminderEditFunctions(ReminderEditPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 0:
                Long formattedMileage = (Long)input;
                // Kind 0 treats the input as a Long time in milliseconds and formats it through
                // DateUtils with the presenter's context.
                return DateUtils.formatDateTime(presenter.context, formattedMileage, 65552);
            case 1:
                formattedMileage = (Long)input;
                List periodOptions1 = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                // Kinds 1 and 11 return the plain formatted mileage; kind 2 and every kind not
                // handled above append the presenter's unit separator to it.
                return presenter.formatMileage(formattedMileage);
            case 2:
                formattedMileage = (Long)input;
                periodOptions1 = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                return presenter.formatMileage(formattedMileage)+presenter.getUnitSeparator();
            case 11:
                formattedMileage = (Long)input;
                periodOptions1 = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                return presenter.formatMileage(formattedMileage);
            default:
                formattedMileage = (Long)input;
                periodOptions1 = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                return presenter.formatMileage(formattedMileage)+presenter.getUnitSeparator();
        }
    }

    @Override
    public void accept(Object input) {
        switch (kind) {
            case 3:
                PeriodSelection repeatSelection = (PeriodSelection)input;
                List periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                ReminderEditPresenter repeatPresenter = presenter;

                repeatPresenter.getClass();

                // Kinds 3, 4 and 5 copy a PeriodSelection's amount and unit into the repeat,
                // vehicle notification and notification period respectively.
                repeatPresenter.setRepeatPeriodValue(repeatSelection.amount, repeatSelection.unit);
                break;
            case 4:
                PeriodSelection periodSelection = (PeriodSelection)input;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                presenter.setVehicleNotificationPeriodValue(periodSelection.amount, periodSelection.unit);
                break;
            case 5:
                periodSelection = (PeriodSelection)input;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                presenter.setNotificationPeriodValue(periodSelection.amount, periodSelection.unit);
                break;
            default:
                String currentUnit = (String)input;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                List units = ReminderEditPresenter.PERIOD_UNITS;
                // Cycles to the next unit, wrapping around at the end.
                String nextUnit = (String)units.get((units.indexOf(currentUnit)+1)%units.size());
                presenter.getCustomPeriodUnit().onNext(nextUnit);
                break;
        }
    }

    @Override
    public Object apply(Object first, Object second) {
        switch (kind) {
            case 7:
                Integer amount = (Integer)first;
                List periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                // Kind 7 keeps only the unit word: all digits are removed and the ends trimmed, so
                // a quantity text of "3 days" becomes "days".
                return presenter.quantityText(amount, ((String)second)).replaceAll("\\d","").trim();
            case 8:
                amount = (Integer)first;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                // Kind 8 and any kind not listed append the unit separator, while kind 9 returns
                // the quantity text as it is.
                return presenter.quantityText(amount, ((String)second))+presenter.getUnitSeparator();
            case 9:
                amount = (Integer)first;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                return presenter.quantityText(amount, ((String)second));
            default:
                amount = (Integer)first;
                periodOptions = ReminderEditPresenter.PERIOD_UNITS;
                presenter.getClass();
                return presenter.quantityText(amount, ((String)second))+presenter.getUnitSeparator();
        }
    }
}
