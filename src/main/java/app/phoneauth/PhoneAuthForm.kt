package app.phoneauth

import com.google.android.material.textfield.TextInputLayout

/** A phone sign-in form; a click on it clears its input's error (app.overview.ClickDispatcher kind 21). */
interface PhoneAuthForm {
    val textInputLayout: TextInputLayout
}
