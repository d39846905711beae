/*
 * Binds one group of statistics in a list. The holder pairs an icon and title with a spinner of
 * time periods and a nested vertical list. StatPeriod describes a period as a PeriodType plus from
 * and to times, which the spinner turns into Date values for custom ranges. updateFromTo fills
 * from and to for each type except CUSTOM, and a CUSTOM period keeps the values given to the
 * three-argument constructor. PeriodType ties each period to the string resource the spinner uses
 * as its label.
 */
package pl.taltaza.motolog.app.ui.stat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.threeten.bp.d;
import org.threeten.bp.l;
import org.threeten.bp.o;
import org.threeten.bp.temporal.WeekFields;
import org.threeten.bp.temporal.i;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.taltaza.base.common.dal.Entity;
import pl.taltaza.motolog.R;

public class StatGroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Built once for the class and shared by every holder; it formats the two ends of a CUSTOM
     * range in the short date style.
     */
    private static DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);

    ImageView icon;
    TextView title;
    Spinner periodSpinner;
    RecyclerView recyclerView;
    /**
     * Holds StatPeriod items; its overrides build each row's text from the item instead of relying
     * on toString.
     */
    ArrayAdapter<StatPeriod> periodAdapter;
    ItemAdapter itemAdapter;

    StatGroupViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.vIcon);
        title = (TextView) itemView.findViewById(R.id.vTitle);
        periodSpinner = (Spinner) itemView.findViewById(R.id.vPeriod);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.stat_group_item_recycler_view);

        periodAdapter = new ArrayAdapter<StatPeriod>(itemView.getContext(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                StatPeriod statPeriod = getItem(position);
                // In the closed spinner a CUSTOM period shows its from and to dates on two lines
                // joined by a newline, so single-line mode is turned off. Other types turn it back
                // on because a recycled convertView may come from a CUSTOM row.
                if (statPeriod.periodType == PeriodType.CUSTOM) {
                    textView.setSingleLine(false);
                    textView.setText(dateFormat.format(new Date(statPeriod.getFrom())) + "\n" + dateFormat.format(new Date(statPeriod.getTo())));
                } else {
                    textView.setSingleLine(true);
                    textView.setText(getContext().getString(statPeriod.getPeriodType().displayNameResId));
                }
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The drop-down list always shows the type's display name, even for CUSTOM, so the
                // dates appear only in the closed spinner. This relies on
                // moto_spinner_dropdown_item containing a TextView with id text1; otherwise
                // findViewById returns null.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                StatPeriod statPeriod = getItem(position);
                textView.setText(getContext().getString(statPeriod.getPeriodType().displayNameResId));
                return view;
            }
        };
        periodAdapter.setDropDownViewResource(R.layout.moto_spinner_dropdown_item);
        periodAdapter.setNotifyOnChange(true);
        periodSpinner.setAdapter(periodAdapter);

        // Each holder gives its nested list its own vertical LinearLayoutManager and a new
        // ItemAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Equality and hash cover periodType, from and to together, so two periods of the same type
     * with different ranges are not equal.
     */
    public static class StatPeriod implements Entity {
        /**
         * Computes the range at once from the type; for CUSTOM no case matches, so from and to
         * stay 0.
         */
        public StatPeriod(PeriodType periodType) {
            this.periodType = periodType;
            updateFromTo();
        }

        /**
         * Takes the range as given without calling updateFromTo; this is how CUSTOM periods keep
         * their chosen ends.
         */
        public StatPeriod(PeriodType periodType, long from, long to) {
            this.periodType = periodType;
            this.from = from;
            this.to = to;
        }

        public PeriodType periodType;
        public long from;
        public long to;

        public PeriodType getPeriodType() {
            return periodType;
        }


        public long getFrom() {
            return from;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public long getTo() {
            return to;
        }

        public void setTo(long to) {
            this.to = to;
        }

        @Override
        public String toString() {
            return "StatPeriod{" +
                    "periodType=" + periodType +
                    ", from=" + o.a(d.b(from), l.a()) +
                    ", to=" + o.a(d.b(to), l.a()) +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StatPeriod that = (StatPeriod) o;

            if (from != that.from) return false;
            if (to != that.to) return false;
            return periodType == that.periodType;

        }

        @Override
        public int hashCode() {
            int result = periodType != null ? periodType.hashCode() : 0;
            // Folds each long into an int by XORing its two halves. For example, from = 4294967301
            // (2^32 + 5) gives 4294967301 ^ 1 = 4294967300, which casts to the int 4.
            result = 31 * result + (int) (from ^ (from >>> 32));
            result = 31 * result + (int) (to ^ (to >>> 32));
            return result;
        }

        /**
         * Recomputes from and to for the current periodType and can be called again to refresh a
         * preset range. ALL_TIME sets from to 0, which Date reads as the epoch start. CUSTOM has
         * no case and leaves both fields untouched. A null periodType makes the switch throw
         * NullPointerException.
         */
        public void updateFromTo() {
            o now;
            switch (periodType) {
                case ALL_TIME:
                    now = o.a().d(0).e(0).f(0).g(0);
                    now = now.c(1L).h(1L);
                    this.from = 0;
                    this.to = now.r().c();
                    break;
                case TODAY:
                    now = o.a().d(0).e(0).f(0).g(0);
                    this.from = now.r().c();
                    now = now.c(1L).h(1L);
                    this.to = now.r().c();
                    break;
                case YESTERDAY:
                    now = o.a().g(1L).d(0).e(0).f(0).g(0);
                    this.from = now.r().c();
                    now = now.c(1L).h(1L);
                    this.to = now.r().c();
                    break;
                case THIS_WEEK:
                    // The week cases take their week rules from WeekFields for the default locale,
                    // so where THIS_WEEK and LAST_WEEK start depends on the locale in effect when
                    // this runs.
                    i firstDayOfWeek = WeekFields.of(Locale.getDefault()).c();
                    now = o.a().a(firstDayOfWeek, 1L).d(0).e(0).f(0).g(0);
                    this.from = now.r().c();
                    now = now.b(1L).h(1L);
                    this.to = now.r().c();
                    break;
                case LAST_WEEK:
                    firstDayOfWeek = WeekFields.of(Locale.getDefault()).c();
                    now = o.a().a(firstDayOfWeek, 1L).d(0).e(0).f(0).g(0).f(1L);
                    this.from = now.r().c();
                    now = now.b(1L).h(1L);
                    this.to = now.r().c();
                    break;
                case THIS_MONTH:
                    now = o.a().c(1).d(0).e(0).f(0).g(0);
                    this.from = now.r().c();
                    now = now.a(1L).h(1L);
                    this.to = now.r().c();
                    break;
                case LAST_MONTH:
                    now = o.a().c(1).d(0).e(0).f(0).g(0).e(1L);
                    this.from = now.r().c();
                    now = now.a(1L).h(1L);
                    this.to = now.r().c();
                    break;
            }
        }
    }

    /**
     * Each constant carries the string resource the spinner shows as its label.
     */
    public enum PeriodType {
        TODAY(R.string.today), THIS_WEEK(R.string.this_week), THIS_MONTH(R.string.this_month),
        YESTERDAY(R.string.yesterday), LAST_WEEK(R.string.last_week), LAST_MONTH(R.string.last_month),
        ALL_TIME(R.string.all_time),
        CUSTOM(R.string.custom);

        public int displayNameResId;

        PeriodType(int displayNameResId) {
            this.displayNameResId = displayNameResId;
        }

        /**
         * Returns the constant's name, the same as the default enum toString.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }
}
