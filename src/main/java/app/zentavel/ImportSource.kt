/*
 * Lists the sources data can be imported from, each with a display-name string resource. Only
 * MANUAL supplies a subtitle and an info message, the latter built lazily from a Context.
 */
package app.zentavel

import android.content.Context
import app.R
import java.io.Serializable

enum class ImportSource(val displayNameResId: Int,
                        val subtitleResId: Int? = null,
                        val infoMessageProvider: ((Context) -> String)? = null) :
        Serializable {
    MANUAL(R.string.text_manual, R.string.text_manual_subtitle,
            { it.getString(R.string.text_manual_info_message) }),
    DRIVVO(R.string.text_provider_drivvo),
    FUELIO(R.string.text_provider_fuelio),
    MOTOSTAT_PL(R.string.text_provider_motostat),
    MY_CARS(R.string.text_provider_my_cars),
    IOS_MILEAGE_LOG(R.string.text_provider_ios_mileage_log),
    ;

}
