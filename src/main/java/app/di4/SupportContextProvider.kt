package app.di4

import android.content.Context
import javax.inject.Inject

/**
 * Holds the injected Context; this class declares no members itself.
 */
public class SupportContextProvider @Inject constructor(
    private val context: Context
) : SupportContextSource
