/*
 * Holds the views of two different layouts in one set of generically named fields, chosen by
 * constructor. The ScrollView constructor sets kind 1 and fills three switch and panel pairs plus
 * three label and spinner rows. The first ConstraintLayout constructor sets kind 0 for a chart
 * layout, and the other ConstraintLayout constructor takes its kind from the caller. getRoot casts
 * scrollRoot back according to kind, so kind must match the root's real type.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public final class ScrollSwitchBinding implements ViewBinding {
    // 0: views of the chart layout, 1: views of the scrolling switch layout.
    public final int kind;
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final Spinner firstSpinner;
    @NonNull
    public final View fourthPanel;
    @NonNull
    public final View fifthPanel;
    /**
     * Under kind 0 this TextView field holds a Button, which is a TextView subclass.
     */
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final Spinner thirdSpinner;
    @NonNull
    public final View sixthPanel;
    @NonNull
    public final ViewGroup scrollRoot;
    @NonNull
    public final View firstSwitch;
    /**
     * Fields are typed View or ViewGroup so that one field can hold a different widget per kind;
     * for example, secondPanel is a LinearLayout under kind 1 but a BarChart under kind 0, so
     * callers cast to the type of the current kind.
     */
    @NonNull
    public final ViewGroup secondPanel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final Spinner secondSpinner;
    @NonNull
    public final View thirdPanel;
    @NonNull
    public final View secondSwitch;
    @NonNull
    public final View thirdSwitch;
    @NonNull
    public final View seventhPanel;

    /**
     * The first six arguments alternate switch and LinearLayout and are stored as
     * firstSwitch/firstPanel, secondSwitch/secondPanel and thirdSwitch/thirdPanel. The rest
     * interleave labels, spinners and further layouts; for example, linearLayout4, passed between
     * the second label and the second spinner, becomes fourthPanel.
     */
    public ScrollSwitchBinding(@NonNull ScrollView scrollView, @NonNull SwitchCompat switchCompat, @NonNull LinearLayout linearLayout, @NonNull SwitchCompat switchCompat2, @NonNull LinearLayout linearLayout2, @NonNull SwitchCompat switchCompat3, @NonNull LinearLayout linearLayout3, @NonNull TextView textView, @NonNull Spinner spinner, @NonNull TextView textView2, @NonNull LinearLayout linearLayout4, @NonNull Spinner spinner2, @NonNull LinearLayout linearLayout5, @NonNull TextView textView3, @NonNull Spinner spinner3, @NonNull TextView textView4, @NonNull LinearLayout linearLayout6) {
        this.kind = 1;
        this.scrollRoot = scrollView;
        this.firstSwitch = switchCompat;
        this.firstPanel = linearLayout;
        this.secondSwitch = switchCompat2;
        this.secondPanel = linearLayout2;
        this.thirdSwitch = switchCompat3;
        this.thirdPanel = linearLayout3;
        this.firstLabel = textView;
        this.firstSpinner = spinner;
        this.secondLabel = textView2;
        this.fourthPanel = linearLayout4;
        this.secondSpinner = spinner2;
        this.fifthPanel = linearLayout5;
        this.thirdLabel = textView3;
        this.thirdSpinner = spinner3;
        // sixthPanel gets a TextView here rather than a layout.
        this.sixthPanel = textView4;
        this.seventhPanel = linearLayout6;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            // Kinds 0 and 2 come from a ConstraintLayout, and any other value is treated as the
            // ScrollView layout, so a binding from the third constructor given kind 1 would throw
            // ClassCastException here.
            case 2:
            case 0:
                return (ConstraintLayout) this.scrollRoot;
            default:
                return (ScrollView) this.scrollRoot;
        }
    }

    /**
     * The chart-layout mapping ignores the field names: the Group goes to firstSwitch, the
     * BarChart to secondPanel, the LineChart to thirdSwitch, the four Buttons to thirdPanel,
     * fourthPanel, fifthPanel and thirdLabel, and the RecyclerView to sixthPanel.
     */
    public ScrollSwitchBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Group group, @NonNull BarChart barChart, @NonNull LineChart lineChart, @NonNull LinearLayout linearLayout, @NonNull Spinner spinner, @NonNull Spinner spinner2, @NonNull Spinner spinner3, @NonNull Button button, @NonNull Button button2, @NonNull Button button3, @NonNull RecyclerView recyclerView, @NonNull Button button4, @NonNull Group group2, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.kind = 0;
        this.scrollRoot = constraintLayout;
        this.firstSwitch = group;
        this.secondPanel = barChart;
        this.thirdSwitch = lineChart;
        this.firstPanel = linearLayout;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.thirdSpinner = spinner3;
        this.thirdPanel = button;
        this.fourthPanel = button2;
        this.fifthPanel = button3;
        this.sixthPanel = recyclerView;
        this.thirdLabel = button4;
        this.secondSwitch = group2;
        this.firstLabel = textView;
        this.seventhPanel = imageView;
        this.secondLabel = textView2;
    }

    /**
     * Sets kind 2: the stat group chart card (layout item_stat_group_fuel), the views of the chart layout without its
     * report, filter and upgrade buttons; the fields they fill under kind 0 stay null.
     */
    public ScrollSwitchBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Group group, @NonNull BarChart barChart, @NonNull LineChart lineChart, @NonNull LinearLayout linearLayout, @NonNull Spinner spinner, @NonNull Spinner spinner2, @NonNull Spinner spinner3, @NonNull Button button, @NonNull RecyclerView recyclerView, @NonNull ImageView imageView, @NonNull TextView textView, int kind) {
        // Pass 0 or 2 only, because the root is a ConstraintLayout and getRoot treats any other
        // kind as a ScrollView; the single Button goes to fifthPanel, as it does under kind 0.
        this.kind = kind;
        this.scrollRoot = constraintLayout;
        this.firstSwitch = group;
        this.secondPanel = barChart;
        this.thirdSwitch = lineChart;
        this.firstPanel = linearLayout;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.thirdSpinner = spinner3;
        this.fifthPanel = button;
        this.sixthPanel = recyclerView;
        this.seventhPanel = imageView;
        this.secondLabel = textView;
        // Assigning null explicitly is required because Java needs every final field set on every
        // constructor path.
        this.thirdPanel = null;
        this.fourthPanel = null;
        this.thirdLabel = null;
        this.secondSwitch = null;
        this.firstLabel = null;
    }
}
