/*
 * Attaches a suppressed exception with Throwable.addSuppressed directly when the Android API level
 * is 19 or higher or cannot be read, and otherwise hands it to the parent class. AndroidSdk reads
 * Build.VERSION.SDK_INT by reflection once, on first access.
 */
package compat

open class ThrowableSuppressor: app.exception.ThrowableSuppressor() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = AndroidSdk.sdkInt
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        }
        else {
            super.addSuppressed(cause, exception);
        }
    }

    // Android API level read through reflection; null when not running on Android
    object AndroidSdk {
        @JvmField
        val sdkInt: Int?

        init {
            var sdkInt: Int?
            try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = buildClass.getField("SDK_INT")
                sdkInt = sdkIntField.get(null) as? Int
            } catch (e: Throwable) {
                sdkInt = null
            }
            // A zero or negative level counts as unknown, so it takes the direct path.
            this.sdkInt = if (sdkInt != null && sdkInt > 0) sdkInt else null
        }
    }
}
