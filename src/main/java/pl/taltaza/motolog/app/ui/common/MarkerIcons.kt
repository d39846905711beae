package pl.taltaza.motolog.app.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Map marker icons drawn from (vector) drawables; the trip map screen (trip.edit.ui.TripEditMapAction) names them MapIcons. */
typealias MapIcons = MarkerIcons

object MarkerIcons {
    @JvmStatic
    fun create(@DrawableRes icon: Int, context: Context): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, icon) ?: return null
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
                drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /** A bitmap drawable's icon. */
    @JvmStatic
    fun fromDrawable(@DrawableRes icon: Int, context: Context): BitmapDescriptor? = create(icon, context)

    /** A vector drawable's icon, drawn to a bitmap at its own size. */
    @JvmStatic
    fun fromVectorDrawable(@DrawableRes icon: Int, context: Context): BitmapDescriptor? = create(icon, context)
}
