/*
 * Static helpers for building and theming views: ripple backgrounds over a rounded-rectangle or
 * oval fill, a theme wrapper resolved through a two-step attribute lookup, month-length
 * arithmetic, parsing MM/dd/yyyy text into a Calendar, and background replacement that keeps
 * padding. The rectangle ripple reads its radius from the static cornerRadius field, so that field
 * must be set before the call. Every parse goes through one shared static SimpleDateFormat.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class ViewUtils {

    public static int backgroundAttr;
    public static int startDayAttr;
    public static int endDayAttr;
    public static int monthStyleAttr;
    public static int rippleColorAttr;
    public static int selectorAttr;
    public static int themeAttr;
    public static final SimpleDateFormat dateFormat;
    /**
     * Eight state sets covering every combination of enabled, activated and pressed, indexed as
     * bits (enabled 1, activated 2, pressed 4). Index 5 is enabled plus pressed, and index 0 holds
     * the single value 0.
     */
    public static final int[][] stateLists = new int[][]{new int[]{0}, new int[]{android.R.attr.state_enabled}, new int[]{android.R.attr.state_activated}, new int[]{android.R.attr.state_enabled, android.R.attr.state_activated}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{android.R.attr.state_activated, android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_activated, android.R.attr.state_pressed}};
    /**
     * Radius for every corner in createRippleRect. It starts at 0, which gives square corners
     * until it is assigned.
     */
    public static int cornerRadius;

    /**
     * Builds a ripple whose content is a rounded rectangle filled with backgroundColor, padded by
     * two dimension resources and inset within its bounds by two others. No mask is given, so the
     * ripple is masked by that inset content.
     */
    public static RippleDrawable createRippleRect(Context context, int backgroundColor, int rippleColor) {
        ColorStateList list = ColorStateList.valueOf(rippleColor);
        int horizontalPadding = context.getResources().getDimensionPixelSize(2131165275);
        int verticalPadding = context.getResources().getDimensionPixelSize(2131165277);
        int horizontalInset = context.getResources().getDimensionPixelSize(2131165272);
        int verticalInset = context.getResources().getDimensionPixelSize(2131165273);
        float[] corners = new float[8];
        // All eight radii (an x and a y for each of the four corners) take the same value, so
        // every corner is an equal circular arc.
        Arrays.fill(corners, (float) cornerRadius);
        ShapeDrawable source = new ShapeDrawable(new RoundRectShape(corners, null, null));
        source.getPaint().setColor(backgroundColor);
        source.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return new RippleDrawable(list, null, new InsetDrawable((Drawable) source, horizontalInset, verticalInset, horizontalInset, verticalInset));
    }

    /**
     * The oval variant has no padding or inset; the fill takes the whole bounds the ripple is
     * given.
     */
    public static RippleDrawable createRippleOval(int backgroundColor, int rippleColor) {
        ColorStateList list = ColorStateList.valueOf(rippleColor);
        ShapeDrawable source = new ShapeDrawable(new OvalShape());
        source.getPaint().setColor(backgroundColor);
        return new RippleDrawable(list, null, source);
    }

    /**
     * First reads themeWrapperStyle from the context's theme to find a style, falling back to a
     * fixed style id when it is unset. Then reads attribute resId from that style, falling back to
     * defaultStyleRes, and wraps the context with the resulting theme.
     */
    public static ContextThemeWrapper createThemeWrapper(Context context, int resId, int defaultStyleRes) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{pl.taltaza.motolog.app.R.attr.themeWrapperStyle}); // attr ids cannot be pinned by aapt1 (attr is its first type)
        int defValue = attrs.getResourceId(0, 2132017746);
        // Each TypedArray is recycled right after its single read and before the next
        // obtainStyledAttributes call.
        attrs.recycle();
        TypedArray attrs2 = context.obtainStyledAttributes(defValue, new int[]{resId});
        int resourceId = attrs2.getResourceId(0, defaultStyleRes);
        attrs2.recycle();
        return new ContextThemeWrapper(context, resourceId);
    }

    // Month is zero-based; Gregorian leap year rules apply after 1582.
    public static int daysInMonth(int month, int year) {
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 1:
                // Example: 1900 is after 1582 and divisible by 100 but not by 400, so February has
                // 28 days. 1500 only needs divisibility by 4, so it gets 29.
                return (year > 1582 ? year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) : year % 4 == 0) ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                // Any month outside 0..11, including negative values, ends up here.
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * Returns false for null, empty or unparseable text and leaves the calendar untouched; on
     * success the calendar takes the parsed instant. The shared format is lenient and reads from
     * the start of the string, so "13/01/2020" is accepted and rolls into January 2021.
     */
    public static boolean parseDateInto(String source, Calendar calendar) {
        if (source == null || source.isEmpty()) {
            return false;
        }
        try {
            calendar.setTime(dateFormat.parse(source));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * setBackground can replace the view's padding with the drawable's own padding, so the four
     * values are saved first and applied again afterwards.
     */
    public static void setBackgroundKeepPadding(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    static {
        // Pattern is month/day/four-digit year in the default locale; this single instance serves
        // every parseDateInto call.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
        dateFormat = fmt;
    }
}
