/*
 * Checks and repairs the currency autocomplete text. Text is valid only when it equals an item's
 * display text, and fixText swaps other text for an ISO code.
 */
package app.bill.edit

import android.widget.AutoCompleteTextView
import app.fuel2.CurrencyItem
import java.util.Locale

class TagSuggestionValidator(private val list: List<CurrencyItem>?, private val owner: BillEditSection) : AutoCompleteTextView.Validator {

    private val amounts: ArrayList<String?>

    init {
        // `list!!` throws at construction if the list is null.
        amounts = list!!.mapTo(ArrayList<String?>()) { it.displayText }
    }

    override fun fixText(invalidText: CharSequence?): CharSequence? {
        val items = list!!
        // Lowercases the text with the default locale before comparing it with searchText. Empty
        // text skips both matches and gets the first code, or empty text when the list is empty.
        val value = invalidText.toString().lowercase(Locale.getDefault())
        // exact match first, then a partial match, then the first entry
        return (items.firstOrNull { value.isNotEmpty() && it.searchText == value })?.isoCode?:(items.firstOrNull { value.isNotEmpty() && Q5.t_2.n(it.searchText, value, false) }?.isoCode?:(items.firstOrNull()?.isoCode?:""))
    }

    override fun isValid(text: CharSequence?): Boolean {
        // An exact, case-sensitive match against display text, not ISO codes.
        return text.toString() in amounts
    }

}
