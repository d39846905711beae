/*
 * Turns an inflated reminder_edit tree into typed references. inflate builds the tree and hands it
 * to bind, which looks up forty-five child views by id in a fixed order. The private constructor
 * stores them beside the ScrollView root. Every field is final, so an instance stays tied to the
 * one tree it was built from. A missing id stops bind at the first absent view in lookup order and
 * throws NullPointerException, while a view of the wrong class under an id throws
 * ClassCastException instead.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.taltaza.motolog.app.R;

/** The binding of res/layout/reminder_edit.xml, as the view binding generator writes it. */
public final class ReminderEditBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; it is the view bind received, cast to ScrollView
     * only after every child lookup has succeeded.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Declared as a plain View, so any view class under this id satisfies bind; the narrower
     * fields below make a mismatched widget fail with ClassCastException at its lookup.
     */
    @NonNull
    public final android.view.View keyboardAnchor;

    /**
     * Must be an EditText or a subclass in the layout; otherwise bind throws ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public final android.widget.EditText noteEditText;

    /**
     * Container of the done row, paired only with doneCheckBox; unlike the due groups it has no
     * value container or text.
     */
    @NonNull
    public final android.widget.LinearLayout doneLayout;

    /**
     * Typed CheckBox, so bind rejects a plain TextView or Button under doneCheckBox with
     * ClassCastException, while a CheckBox subclass passes.
     */
    @NonNull
    public final android.widget.CheckBox doneCheckBox;

    /**
     * First of two four-field groups: container, checkbox, value container and text. The
     * dueMileage fields repeat this shape with their own ids.
     */
    @NonNull
    public final android.widget.LinearLayout dueDateLayout;

    /**
     * Each checkbox sits between its container and its value container, in both field order and
     * lookup order.
     */
    @NonNull
    public final android.widget.CheckBox dueDateCheckBox;

    /**
     * Typed LinearLayout, so any LinearLayout subclass is accepted here, but a FrameLayout or
     * other ViewGroup under this id fails bind's cast.
     */
    @NonNull
    public final android.widget.LinearLayout dueDateValueLayout;

    /**
     * Typed TextView rather than EditText, so bind accepts any TextView subclass under
     * dueDateText, including an EditText.
     */
    @NonNull
    public final android.widget.TextView dueDateText;

    /**
     * Second due group, with the same four types in the same order as the due date group.
     */
    @NonNull
    public final android.widget.LinearLayout dueMileageLayout;

    @NonNull
    public final android.widget.CheckBox dueMileageCheckBox;

    @NonNull
    public final android.widget.LinearLayout dueMileageValueLayout;

    @NonNull
    public final android.widget.TextView dueMileageText;

    /**
     * Plain TextView header. The repeat, notification and vehicle notification groups each open
     * with one, followed by a period subsection and a mileage subsection.
     */
    @NonNull
    public final android.widget.TextView repeatHeader;

    /**
     * The outer Section container makes these subsections five fields long, where the due groups
     * have four. bind finds it from the root like every other field, so its nesting in the layout
     * does not change the lookup.
     */
    @NonNull
    public final android.widget.LinearLayout repeatPeriodSection;

    @NonNull
    public final android.widget.LinearLayout repeatPeriodLayout;

    @NonNull
    public final android.widget.CheckBox repeatPeriodCheckBox;

    @NonNull
    public final android.widget.LinearLayout repeatPeriodValueLayout;

    /**
     * Ends the period subsection; the mileage subsection that follows has the same five types in
     * the same order.
     */
    @NonNull
    public final android.widget.TextView repeatPeriodText;

    @NonNull
    public final android.widget.LinearLayout repeatMileageSection;

    /**
     * Second of the five repeat mileage fields, matching the Section, Layout, CheckBox,
     * ValueLayout, Text order that bind follows.
     */
    @NonNull
    public final android.widget.LinearLayout repeatMileageLayout;

    @NonNull
    public final android.widget.CheckBox repeatMileageCheckBox;

    @NonNull
    public final android.widget.LinearLayout repeatMileageValueLayout;

    @NonNull
    public final android.widget.TextView repeatMileageText;

    /**
     * Opens the notification group, which reuses the repeat group's five-field shape for its
     * period and mileage parts.
     */
    @NonNull
    public final android.widget.TextView notificationHeader;

    @NonNull
    public final android.widget.LinearLayout notificationPeriodSection;

    @NonNull
    public final android.widget.LinearLayout notificationPeriodLayout;

    @NonNull
    public final android.widget.CheckBox notificationPeriodCheckBox;

    @NonNull
    public final android.widget.LinearLayout notificationPeriodValueLayout;

    @NonNull
    public final android.widget.TextView notificationPeriodText;

    @NonNull
    public final android.widget.LinearLayout notificationMileageSection;

    @NonNull
    public final android.widget.LinearLayout notificationMileageLayout;

    @NonNull
    public final android.widget.CheckBox notificationMileageCheckBox;

    @NonNull
    public final android.widget.LinearLayout notificationMileageValueLayout;

    /**
     * Closes the notification group as the thirty-fourth view in lookup order.
     */
    @NonNull
    public final android.widget.TextView notificationMileageText;

    /**
     * The vehicle prefix keeps these R.id names apart from the notification ones; both groups have
     * the same eleven fields.
     */
    @NonNull
    public final android.widget.TextView vehicleNotificationHeader;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationPeriodSection;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationPeriodLayout;

    @NonNull
    public final android.widget.CheckBox vehicleNotificationPeriodCheckBox;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationPeriodValueLayout;

    /**
     * The fortieth view in lookup order; only the five vehicle notification mileage views come
     * after it.
     */
    @NonNull
    public final android.widget.TextView vehicleNotificationPeriodText;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationMileageSection;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationMileageLayout;

    @NonNull
    public final android.widget.CheckBox vehicleNotificationMileageCheckBox;

    @NonNull
    public final android.widget.LinearLayout vehicleNotificationMileageValueLayout;

    /**
     * Last field and last lookup, so its id appears in the error message only when all forty-four
     * earlier lookups succeeded.
     */
    @NonNull
    public final android.widget.TextView vehicleNotificationMileageText;

    /**
     * Private, so instances come only from bind. Parameter order equals field order and the order
     * of bind's call, so adding a view means changing the field, this list and that call together.
     */
    private ReminderEditBinding(@NonNull ScrollView rootView, @NonNull android.view.View keyboardAnchor, @NonNull android.widget.EditText noteEditText, @NonNull android.widget.LinearLayout doneLayout, @NonNull android.widget.CheckBox doneCheckBox, @NonNull android.widget.LinearLayout dueDateLayout, @NonNull android.widget.CheckBox dueDateCheckBox, @NonNull android.widget.LinearLayout dueDateValueLayout, @NonNull android.widget.TextView dueDateText, @NonNull android.widget.LinearLayout dueMileageLayout, @NonNull android.widget.CheckBox dueMileageCheckBox, @NonNull android.widget.LinearLayout dueMileageValueLayout, @NonNull android.widget.TextView dueMileageText, @NonNull android.widget.TextView repeatHeader, @NonNull android.widget.LinearLayout repeatPeriodSection, @NonNull android.widget.LinearLayout repeatPeriodLayout, @NonNull android.widget.CheckBox repeatPeriodCheckBox, @NonNull android.widget.LinearLayout repeatPeriodValueLayout, @NonNull android.widget.TextView repeatPeriodText, @NonNull android.widget.LinearLayout repeatMileageSection, @NonNull android.widget.LinearLayout repeatMileageLayout, @NonNull android.widget.CheckBox repeatMileageCheckBox, @NonNull android.widget.LinearLayout repeatMileageValueLayout, @NonNull android.widget.TextView repeatMileageText, @NonNull android.widget.TextView notificationHeader, @NonNull android.widget.LinearLayout notificationPeriodSection, @NonNull android.widget.LinearLayout notificationPeriodLayout, @NonNull android.widget.CheckBox notificationPeriodCheckBox, @NonNull android.widget.LinearLayout notificationPeriodValueLayout, @NonNull android.widget.TextView notificationPeriodText, @NonNull android.widget.LinearLayout notificationMileageSection, @NonNull android.widget.LinearLayout notificationMileageLayout, @NonNull android.widget.CheckBox notificationMileageCheckBox, @NonNull android.widget.LinearLayout notificationMileageValueLayout, @NonNull android.widget.TextView notificationMileageText, @NonNull android.widget.TextView vehicleNotificationHeader, @NonNull android.widget.LinearLayout vehicleNotificationPeriodSection, @NonNull android.widget.LinearLayout vehicleNotificationPeriodLayout, @NonNull android.widget.CheckBox vehicleNotificationPeriodCheckBox, @NonNull android.widget.LinearLayout vehicleNotificationPeriodValueLayout, @NonNull android.widget.TextView vehicleNotificationPeriodText, @NonNull android.widget.LinearLayout vehicleNotificationMileageSection, @NonNull android.widget.LinearLayout vehicleNotificationMileageLayout, @NonNull android.widget.CheckBox vehicleNotificationMileageCheckBox, @NonNull android.widget.LinearLayout vehicleNotificationMileageValueLayout, @NonNull android.widget.TextView vehicleNotificationMileageText) {
        // No checks follow because bind has already ruled out null for every argument; each final
        // field must be assigned exactly once here or the class does not compile.
        this.rootView = rootView;
        this.keyboardAnchor = keyboardAnchor;
        this.noteEditText = noteEditText;
        this.doneLayout = doneLayout;
        this.doneCheckBox = doneCheckBox;
        this.dueDateLayout = dueDateLayout;
        this.dueDateCheckBox = dueDateCheckBox;
        this.dueDateValueLayout = dueDateValueLayout;
        this.dueDateText = dueDateText;
        this.dueMileageLayout = dueMileageLayout;
        this.dueMileageCheckBox = dueMileageCheckBox;
        this.dueMileageValueLayout = dueMileageValueLayout;
        this.dueMileageText = dueMileageText;
        this.repeatHeader = repeatHeader;
        this.repeatPeriodSection = repeatPeriodSection;
        this.repeatPeriodLayout = repeatPeriodLayout;
        this.repeatPeriodCheckBox = repeatPeriodCheckBox;
        this.repeatPeriodValueLayout = repeatPeriodValueLayout;
        this.repeatPeriodText = repeatPeriodText;
        this.repeatMileageSection = repeatMileageSection;
        this.repeatMileageLayout = repeatMileageLayout;
        this.repeatMileageCheckBox = repeatMileageCheckBox;
        this.repeatMileageValueLayout = repeatMileageValueLayout;
        this.repeatMileageText = repeatMileageText;
        // The assignments follow declaration order. They are independent of one another, so the
        // order only keeps the list easy to match against the parameters.
        this.notificationHeader = notificationHeader;
        this.notificationPeriodSection = notificationPeriodSection;
        this.notificationPeriodLayout = notificationPeriodLayout;
        this.notificationPeriodCheckBox = notificationPeriodCheckBox;
        this.notificationPeriodValueLayout = notificationPeriodValueLayout;
        this.notificationPeriodText = notificationPeriodText;
        this.notificationMileageSection = notificationMileageSection;
        this.notificationMileageLayout = notificationMileageLayout;
        this.notificationMileageCheckBox = notificationMileageCheckBox;
        this.notificationMileageValueLayout = notificationMileageValueLayout;
        this.notificationMileageText = notificationMileageText;
        this.vehicleNotificationHeader = vehicleNotificationHeader;
        this.vehicleNotificationPeriodSection = vehicleNotificationPeriodSection;
        this.vehicleNotificationPeriodLayout = vehicleNotificationPeriodLayout;
        this.vehicleNotificationPeriodCheckBox = vehicleNotificationPeriodCheckBox;
        this.vehicleNotificationPeriodValueLayout = vehicleNotificationPeriodValueLayout;
        this.vehicleNotificationPeriodText = vehicleNotificationPeriodText;
        this.vehicleNotificationMileageSection = vehicleNotificationMileageSection;
        this.vehicleNotificationMileageLayout = vehicleNotificationMileageLayout;
        this.vehicleNotificationMileageCheckBox = vehicleNotificationMileageCheckBox;
        this.vehicleNotificationMileageValueLayout = vehicleNotificationMileageValueLayout;
        // After this last assignment the instance is complete, and no field is ever reassigned.
        this.vehicleNotificationMileageText = vehicleNotificationMileageText;
    }

    /**
     * Covariant override of ViewBinding's getRoot that returns ScrollView, so callers reach scroll
     * methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ReminderEditBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes have no parent to build layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReminderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so LayoutInflater returns the inflated root itself; a given parent
        // only supplies layout params, and attaching happens separately below.
        View root = inflater.inflate(R.layout.reminder_edit, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; otherwise addView throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        // bind runs after the attach, so if a view is missing, the exception leaves the root
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static ReminderEditBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; after a break it still names the absent view, which the
        // code after the block turns into a resource name.
        int id;
        // The labeled block gives all forty-five null checks a single exit: break jumps past the
        // return straight to the throw.
        missingId: {
            // Lookups run in field order, so when several ids are absent the error names the
            // earliest. If dueDateText and repeatHeader are both missing, the message carries
            // dueDateText's resource name.
            id = R.id.keyboardAnchor;
            // findChildViewById searches the views below rootView, not rootView itself, so an id
            // set on the ScrollView would not count.
            android.view.View keyboardAnchor = ViewBindings.findChildViewById(rootView, id);
            if (keyboardAnchor == null) {
                break missingId;
            }
            id = R.id.noteEditText;
            // The generic result is checked against EditText at this assignment, so another widget
            // class under noteEditText throws ClassCastException here instead of yielding null.
            android.widget.EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
            if (noteEditText == null) {
                break missingId;
            }
            id = R.id.doneLayout;
            // doneLayout and doneCheckBox are looked up right after the note field and before any
            // due date view.
            android.widget.LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
            if (doneLayout == null) {
                break missingId;
            }
            id = R.id.doneCheckBox;
            android.widget.CheckBox doneCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (doneCheckBox == null) {
                break missingId;
            }
            id = R.id.dueDateLayout;
            android.widget.LinearLayout dueDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (dueDateLayout == null) {
                break missingId;
            }
            id = R.id.dueDateCheckBox;
            android.widget.CheckBox dueDateCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (dueDateCheckBox == null) {
                break missingId;
            }
            id = R.id.dueDateValueLayout;
            android.widget.LinearLayout dueDateValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (dueDateValueLayout == null) {
                break missingId;
            }
            id = R.id.dueDateText;
            android.widget.TextView dueDateText = ViewBindings.findChildViewById(rootView, id);
            if (dueDateText == null) {
                break missingId;
            }
            // The due mileage lookups mirror the due date ones; a missing dueMileage view is found
            // only after all four due date views have resolved.
            id = R.id.dueMileageLayout;
            android.widget.LinearLayout dueMileageLayout = ViewBindings.findChildViewById(rootView, id);
            if (dueMileageLayout == null) {
                break missingId;
            }
            id = R.id.dueMileageCheckBox;
            android.widget.CheckBox dueMileageCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (dueMileageCheckBox == null) {
                break missingId;
            }
            id = R.id.dueMileageValueLayout;
            android.widget.LinearLayout dueMileageValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (dueMileageValueLayout == null) {
                break missingId;
            }
            id = R.id.dueMileageText;
            android.widget.TextView dueMileageText = ViewBindings.findChildViewById(rootView, id);
            if (dueMileageText == null) {
                break missingId;
            }
            // Each header is looked up before the subsections it heads, so a missing header hides
            // any missing view of its group from the message.
            id = R.id.repeatHeader;
            android.widget.TextView repeatHeader = ViewBindings.findChildViewById(rootView, id);
            if (repeatHeader == null) {
                break missingId;
            }
            // Section, then Layout, CheckBox, ValueLayout and Text: this five-step pattern repeats
            // for every remaining subsection through the end of bind.
            id = R.id.repeatPeriodSection;
            android.widget.LinearLayout repeatPeriodSection = ViewBindings.findChildViewById(rootView, id);
            if (repeatPeriodSection == null) {
                break missingId;
            }
            id = R.id.repeatPeriodLayout;
            android.widget.LinearLayout repeatPeriodLayout = ViewBindings.findChildViewById(rootView, id);
            if (repeatPeriodLayout == null) {
                break missingId;
            }
            id = R.id.repeatPeriodCheckBox;
            android.widget.CheckBox repeatPeriodCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (repeatPeriodCheckBox == null) {
                break missingId;
            }
            id = R.id.repeatPeriodValueLayout;
            android.widget.LinearLayout repeatPeriodValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (repeatPeriodValueLayout == null) {
                break missingId;
            }
            // A missing repeatPeriodText is named only when the Section, Layout, CheckBox and
            // ValueLayout before it have all resolved.
            id = R.id.repeatPeriodText;
            android.widget.TextView repeatPeriodText = ViewBindings.findChildViewById(rootView, id);
            if (repeatPeriodText == null) {
                break missingId;
            }
            id = R.id.repeatMileageSection;
            android.widget.LinearLayout repeatMileageSection = ViewBindings.findChildViewById(rootView, id);
            if (repeatMileageSection == null) {
                break missingId;
            }
            id = R.id.repeatMileageLayout;
            android.widget.LinearLayout repeatMileageLayout = ViewBindings.findChildViewById(rootView, id);
            if (repeatMileageLayout == null) {
                break missingId;
            }
            id = R.id.repeatMileageCheckBox;
            android.widget.CheckBox repeatMileageCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (repeatMileageCheckBox == null) {
                break missingId;
            }
            id = R.id.repeatMileageValueLayout;
            android.widget.LinearLayout repeatMileageValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (repeatMileageValueLayout == null) {
                break missingId;
            }
            id = R.id.repeatMileageText;
            android.widget.TextView repeatMileageText = ViewBindings.findChildViewById(rootView, id);
            if (repeatMileageText == null) {
                break missingId;
            }
            // The notification group is reached only after all twenty-three earlier lookups have
            // succeeded.
            id = R.id.notificationHeader;
            android.widget.TextView notificationHeader = ViewBindings.findChildViewById(rootView, id);
            if (notificationHeader == null) {
                break missingId;
            }
            id = R.id.notificationPeriodSection;
            android.widget.LinearLayout notificationPeriodSection = ViewBindings.findChildViewById(rootView, id);
            if (notificationPeriodSection == null) {
                break missingId;
            }
            id = R.id.notificationPeriodLayout;
            android.widget.LinearLayout notificationPeriodLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationPeriodLayout == null) {
                break missingId;
            }
            id = R.id.notificationPeriodCheckBox;
            android.widget.CheckBox notificationPeriodCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (notificationPeriodCheckBox == null) {
                break missingId;
            }
            id = R.id.notificationPeriodValueLayout;
            android.widget.LinearLayout notificationPeriodValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationPeriodValueLayout == null) {
                break missingId;
            }
            id = R.id.notificationPeriodText;
            android.widget.TextView notificationPeriodText = ViewBindings.findChildViewById(rootView, id);
            if (notificationPeriodText == null) {
                break missingId;
            }
            id = R.id.notificationMileageSection;
            android.widget.LinearLayout notificationMileageSection = ViewBindings.findChildViewById(rootView, id);
            if (notificationMileageSection == null) {
                break missingId;
            }
            // Mileage subsection of the notification group, looked up only after its five period
            // views.
            id = R.id.notificationMileageLayout;
            android.widget.LinearLayout notificationMileageLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationMileageLayout == null) {
                break missingId;
            }
            id = R.id.notificationMileageCheckBox;
            android.widget.CheckBox notificationMileageCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (notificationMileageCheckBox == null) {
                break missingId;
            }
            id = R.id.notificationMileageValueLayout;
            android.widget.LinearLayout notificationMileageValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationMileageValueLayout == null) {
                break missingId;
            }
            id = R.id.notificationMileageText;
            android.widget.TextView notificationMileageText = ViewBindings.findChildViewById(rootView, id);
            if (notificationMileageText == null) {
                break missingId;
            }
            // The vehicle notification lookups come last. Their ids differ from the notification
            // ones only by the vehicle prefix, so a rename must touch the right group.
            id = R.id.vehicleNotificationHeader;
            android.widget.TextView vehicleNotificationHeader = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationHeader == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationPeriodSection;
            android.widget.LinearLayout vehicleNotificationPeriodSection = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationPeriodSection == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationPeriodLayout;
            android.widget.LinearLayout vehicleNotificationPeriodLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationPeriodLayout == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationPeriodCheckBox;
            android.widget.CheckBox vehicleNotificationPeriodCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationPeriodCheckBox == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationPeriodValueLayout;
            android.widget.LinearLayout vehicleNotificationPeriodValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationPeriodValueLayout == null) {
                break missingId;
            }
            // The text view closes each subsection, so its lookup runs last within it.
            id = R.id.vehicleNotificationPeriodText;
            android.widget.TextView vehicleNotificationPeriodText = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationPeriodText == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationMileageSection;
            android.widget.LinearLayout vehicleNotificationMileageSection = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationMileageSection == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationMileageLayout;
            android.widget.LinearLayout vehicleNotificationMileageLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationMileageLayout == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationMileageCheckBox;
            android.widget.CheckBox vehicleNotificationMileageCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationMileageCheckBox == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationMileageValueLayout;
            android.widget.LinearLayout vehicleNotificationMileageValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationMileageValueLayout == null) {
                break missingId;
            }
            id = R.id.vehicleNotificationMileageText;
            android.widget.TextView vehicleNotificationMileageText = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNotificationMileageText == null) {
                // Even a missing last view throws rather than producing a partly filled binding,
                // because the constructor needs all forty-five views.
                break missingId;
            }
            // Reached only when every lookup found a view. The ScrollView cast comes last, so a
            // root of another class throws ClassCastException only after all children have
            // resolved.
            return new ReminderEditBinding((ScrollView) rootView, keyboardAnchor, noteEditText, doneLayout, doneCheckBox, dueDateLayout, dueDateCheckBox, dueDateValueLayout, dueDateText, dueMileageLayout, dueMileageCheckBox, dueMileageValueLayout, dueMileageText, repeatHeader, repeatPeriodSection, repeatPeriodLayout, repeatPeriodCheckBox, repeatPeriodValueLayout, repeatPeriodText, repeatMileageSection, repeatMileageLayout, repeatMileageCheckBox, repeatMileageValueLayout, repeatMileageText, notificationHeader, notificationPeriodSection, notificationPeriodLayout, notificationPeriodCheckBox, notificationPeriodValueLayout, notificationPeriodText, notificationMileageSection, notificationMileageLayout, notificationMileageCheckBox, notificationMileageValueLayout, notificationMileageText, vehicleNotificationHeader, vehicleNotificationPeriodSection, vehicleNotificationPeriodLayout, vehicleNotificationPeriodCheckBox, vehicleNotificationPeriodValueLayout, vehicleNotificationPeriodText, vehicleNotificationMileageSection, vehicleNotificationMileageLayout, vehicleNotificationMileageCheckBox, vehicleNotificationMileageValueLayout, vehicleNotificationMileageText);
        }
        // getResourceName gives the package-qualified name of id, which is the lookup that failed,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message is the fixed prefix followed by that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
