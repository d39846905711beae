/*
 * Holds helpers that draw drawables onto ARGB_8888 bitmaps for a2.b.a and extensions that assign
 * injected collaborators. It also holds functions that connect text sources and views using a
 * CallbackDispatcher.
 */
package pl.taltaza.motolog.app.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dispatch2.CallbackDispatcher
import app.fuel.UnitFormatter
import app.fuel2.EditTextLambda
import app.fuel2.FocusLostPredicate
import app.fuel2.ResultCallbackAdapter
import app.logging.autoModeTag
import pl.taltaza.motolog.app.R
import startup.ErrorConsumer

fun bitmapFromDrawable(drawableId: Int, context: Context): Y1.a_2 {
    // A missing drawable leaves the size at 0 by 0, and Bitmap.createBitmap throws
    // IllegalArgumentException for a zero width or height.
    val drawable = ContextCompat.getDrawable(context, drawableId)
    // Bounds equal to the intrinsic size make draw fill the bitmap exactly.
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(drawable?.intrinsicWidth ?: 0, drawable?.intrinsicHeight ?: 0, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable?.draw(canvas)
    return a2.b.a(bitmap)
}

fun bitmapWithBadge(drawableId: Int, context: Context): Y1.a_2 {
    // The pin drawable fixes the bitmap size, and the icon from drawableId is laid over it.
    val badgeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_map_pin_primary)
    val vectorDrawable = ContextCompat.getDrawable(context, drawableId)
    if (badgeDrawable != null) {
        badgeDrawable.setBounds(0, 0, badgeDrawable.intrinsicWidth, badgeDrawable.intrinsicHeight)

        // The icon is centred horizontally and placed in the upper third of the pin
        if (vectorDrawable != null) {
            // For example, a 48 by 60 pin and a 24 by 24 icon give left (48-24)/2 = 12 and top
            // (60-24)/3 = 12. Integer division rounds down.
            val left = (badgeDrawable.intrinsicWidth - vectorDrawable.intrinsicWidth) / 2
            val top = (badgeDrawable.intrinsicHeight - vectorDrawable.intrinsicHeight) / 3
            vectorDrawable.setBounds(
                left,
                top,
                vectorDrawable.intrinsicWidth + left,
                vectorDrawable.intrinsicHeight + top)
        }
    }

    val bitmap = Bitmap.createBitmap(badgeDrawable?.intrinsicWidth ?: 0, badgeDrawable?.intrinsicHeight ?: 0, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    // The pin is drawn first so the icon paints over it.
    badgeDrawable?.draw(canvas)
    vectorDrawable?.draw(canvas)
    return a2.b.a(bitmap)
}

/**
 * These three extensions only assign a property on their receiver, letting injection code set
 * fields from outside the class.
 */
fun VehicleSpinnerHelper.injectSpinnerPresenter(presenter: VehicleSelectionModel) {
    this.presenter = presenter
}

fun ActivityInjector.injectAnalytics(analytics: UnitFormatter) {
    this.dataStore = analytics
}

fun ModelEditActivity.injectDelegate(delegate: VehicleSpinnerHelper) {
    this.toolbarHelper = delegate
}

/**
 * Builds a text-change source from editText and wraps it with an EditTextLambda on the same view.
 * The chain passes dispatcher along and ends with a ResultCallbackAdapter around onChange.
 */
fun bindEditText(editText: EditText, dispatcher: CallbackDispatcher, onChange: (String) -> Unit) {
    val textChanges = d5.D_2(r4.j_2.a(editText))
    f5.B_2(textChanges, CalculatedStatsProvider(EditTextLambda(editText, 2), 27), 0)
        .e(dispatcher)
        .a(ResultCallbackAdapter(3, onChange))
}

/**
 * view::setText and an ErrorConsumer tagged with autoModeTag() are the two handlers passed at the
 * end of the chain.
 */
fun f5.x_2<String>.bindTextView(view: TextView, dispatcher: CallbackDispatcher) {
    n(S4.a_2.a()).f(dispatcher).c(view::setText, ErrorConsumer(autoModeTag()))
}

/**
 * Wraps stringObservable with a FocusLostPredicate on the same textView. The chain ends with the
 * same setText and ErrorConsumer handlers as bindTextView.
 */
fun bindStringSubject(stringObservable: Q4.s_2<String>, textView: TextView, dispatcher: CallbackDispatcher) {
    f5.B_2(stringObservable, CalculatedStatsProvider(FocusLostPredicate(textView, 1), 26), 0)
        .F(S4.a_2.a())
        .e(dispatcher)
        .c(textView::setText, ErrorConsumer(autoModeTag()))
}
