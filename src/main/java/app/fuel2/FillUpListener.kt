/*
 * Applies values from the fill-up form's streams either to views on fragment.binding or to
 * subjects on fragment.presenter. The constructor's kind fixes which single branch of invoke runs
 * for the whole life of the instance. Most branches come in sets of three, one per cost row: they
 * read or write the row's subjects, suffixed 1, 2 and 3. One set of branches saves the cost
 * display mode in preferences, and the quantity and price branches read that mode back at call
 * time. Every branch returns Unit except kind 4, which returns false.
 */
package app.fuel2

import android.view.View
import android.view.inputmethod.EditorInfo
import app.changelog.setVisible
import app.changelog.showKeyboard
import app.numbers.parseDouble
import app.rx.SubjectUtils
import pl.taltaza.android.arch.dagger.BaseActivity

/**
 * Reacts to the fill-up form's view and presenter streams; [kind] picks the handler.
 */
class FillUpListener(val fragment: FillUpFragment, val kind: Int) : Function1<Any?, Any?> {

    /**
     * The type p1 must have depends on kind, and a value of the wrong type fails at the cast. Any
     * kind outside 0–28 falls to the default branch, which expects a Boolean and opens
     * languageSpinner through performClick only when it is true.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 takes an (enabled, text) pair and shows or hides the notes and street
                // rows together. The wrapper needs enabled and non-empty text, so (true, "") shows
                // both rows but keeps the wrapper hidden.
                val (enabled, text) = p1 as Pair<Boolean, String>
                if (enabled) {
                    fragment.binding.notesRow.visibility = View.VISIBLE
                    fragment.binding.streetRow.visibility = View.VISIBLE
                } else {
                    fragment.binding.notesRow.visibility = View.GONE
                    fragment.binding.streetRow.visibility = View.GONE
                }
                // The label text is set whatever enabled is, so it is already current when the
                // rows are shown again.
                fragment.binding.emailLabel.text = text
                fragment.binding.fillEditPriceHiddenFieldValueWrapper2.setVisible(enabled && text.isNotEmpty())
            }
            1 -> {
                // Kind 1 does the same as kind 0 for the tags and city rows, the phone label and
                // the third wrapper.
                val (enabled, text) = p1 as Pair<Boolean, String>
                if (enabled) {
                    fragment.binding.tagsRow.visibility = View.VISIBLE
                    fragment.binding.cityRow.visibility = View.VISIBLE
                } else {
                    fragment.binding.tagsRow.visibility = View.GONE
                    fragment.binding.cityRow.visibility = View.GONE
                }
                fragment.binding.phoneLabel.text = text
                fragment.binding.fillEditPriceHiddenFieldValueWrapper3.setVisible(enabled && text.isNotEmpty())
            }
            2 -> {
                // Kinds 2 and 3 map a Boolean to VISIBLE or GONE, and GONE also removes the image
                // from the layout.
                val show = p1 as Boolean
                if (show) {
                    fragment.binding.photoImage.visibility = View.VISIBLE
                } else {
                    fragment.binding.photoImage.visibility = View.GONE
                }
            }
            3 -> {
                val show = p1 as Boolean
                if (show) {
                    fragment.binding.iconImage.visibility = View.VISIBLE
                } else {
                    fragment.binding.iconImage.visibility = View.GONE
                }
            }
            4 -> {
                // The keyboard is hidden only when the current activity is a BaseActivity, but
                // extraInput loses focus in every case.
                fragment.activityProvider.activity.apply { if (this is BaseActivity) hideKeyboard() }
                fragment.binding.extraInput.clearFocus()
                return false
            }
            5 -> {
                // primaryFlag drives the footer. secondaryFlag focuses extraInput, selects all its
                // text and opens the keyboard, but only while it is not already focused, so a
                // repeated emission does not reselect text during typing.
                val (visibility, text) = p1 as Pair<FlagPair, String>
                with(fragment.binding) {
                    footerRow.setVisible(visibility.primaryFlag)
                    if (visibility.secondaryFlag && !extraInput.isFocused) {
                        extraInput.apply {
                            requestFocus()
                            selectAll()
                            showKeyboard(fragment.context, this)
                        }
                    }
                    headerLabel.text = text
                    // The details row needs both primaryFlag and a non-empty header text. For
                    // example, (primaryFlag true, "") shows the footer and hides the details.
                    detailsRow.setVisible(visibility.primaryFlag && text.isNotEmpty())
                }
            }
            6 -> {
                val presenter = fragment.presenter
                // Kind 6 parses the typed rate with the presenter's number format and emits the
                // result into rateOfExchangeSubject.
                val rateOfExchange = parseDouble(presenter.numberFormat, (p1 as CharSequence).toString())
                presenter.rateOfExchangeSubject.onNext(rateOfExchange)
            }
            7 -> {
                val text = (p1 as CharSequence).toString()
                // Kinds 7, 9 and 10 send the raw quantity text to recalcFromQuantity, together
                // with the cost display mode saved for rows 1, 2 and 3 and that row's quantity,
                // price and unit subjects.
                fragment.presenter.recalcFromQuantity(
                    text,
                    fragment.presenter.rxPref.priceTypeSubject1.value.get(),
                    fragment.presenter.quantitySubject1,
                    fragment.presenter.priceSubject1,
                    fragment.presenter.unitSubject1
                )
            }
            8 -> {
                // Each branch sets NEXT or DONE on only some inputs, and inputs it skips keep
                // their earlier imeOptions. For example, (false, true, false) sets street and
                // first name to NEXT and city and last name to DONE, and leaves the other inputs
                // as they were.
                val (si, gesture, city) = p1 as Triple<Boolean, Boolean, Boolean>
                with(fragment.binding) {
                    if (gesture) {
                        // When gesture is true, si is ignored, and city decides only the extra and
                        // middle name inputs.
                        streetInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        firstNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        cityInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        lastNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        if (city) {
                            extraNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                            middleNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        } else {
                            extraNameInput.imeOptions = EditorInfo.IME_ACTION_DONE
                            middleNameInput.imeOptions = EditorInfo.IME_ACTION_DONE
                        }
                    } else if (si) {
                        streetInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        firstNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        if (city) {
                            cityInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                            lastNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        } else {
                            cityInput.imeOptions = EditorInfo.IME_ACTION_DONE
                            lastNameInput.imeOptions = EditorInfo.IME_ACTION_DONE
                        }
                    } else if (city) {
                        // When only city is true, city and last name keep any imeOptions from an
                        // earlier emission. For example, after (false, true, true) they stay NEXT.
                        streetInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                        firstNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                    } else {
                        streetInput.imeOptions = EditorInfo.IME_ACTION_DONE
                        firstNameInput.imeOptions = EditorInfo.IME_ACTION_DONE
                    }
                }
            }
            9 -> {
                val text = (p1 as CharSequence).toString()
                fragment.presenter.recalcFromQuantity(
                    text,
                    fragment.presenter.rxPref.priceTypeSubject2.value.get(),
                    fragment.presenter.quantitySubject2,
                    fragment.presenter.priceSubject2,
                    fragment.presenter.unitSubject2
                )
            }
            10 -> {
                val text = (p1 as CharSequence).toString()
                fragment.presenter.recalcFromQuantity(
                    text,
                    fragment.presenter.rxPref.priceTypeSubject3.value.get(),
                    fragment.presenter.quantitySubject3,
                    fragment.presenter.priceSubject3,
                    fragment.presenter.unitSubject3
                )
            }
            11 -> {
                val text = p1 as String
                val presenter = fragment.presenter
                // Kinds 11–13 emit the total cost text into the row's subject first. They then
                // read the row subject's first value and pass it, with the same text, to a
                // RowTextHandler for that row.
                presenter.totalCostSubject1.onNext(text)
                val rowSubject = presenter.rowSubject1
                SubjectUtils.firstValue(rowSubject, rowSubject)
                    .subscribe(CallbackAdapter2(RowTextHandler(presenter, text, 3), 29))
            }
            12 -> {
                val text = p1 as String
                val presenter = fragment.presenter
                presenter.totalCostSubject2.onNext(text)
                val rowSubject = presenter.rowSubject2
                SubjectUtils.firstValue(rowSubject, rowSubject)
                    .subscribe(CallbackAdapter2(RowTextHandler(presenter, text, 2), 25))
            }
            13 -> {
                val text = p1 as String
                val presenter = fragment.presenter
                presenter.totalCostSubject3.onNext(text)
                val rowSubject = presenter.rowSubject3
                SubjectUtils.firstValue(rowSubject, rowSubject)
                    .subscribe(RxConsumerAdapter(RowTextHandler(presenter, text, 4), 3))
            }
            // Kinds 14, 17 and 23 save the chosen mode for rows 1, 2 and 3. The quantity and price
            // branches read these same values back.
            14 -> (p1 as CostDisplayMode).apply { fragment.presenter.rxPref.priceTypeSubject1.value.set(this) }
            15 -> {
                val v = p1 as FillUpType
                // Kinds 15, 18 and 24 select a spinner row by enum ordinal, so the spinner's items
                // must follow FillUpType's declaration order.
                fragment.binding.citySpinner.setSelection(v.ordinal)
            }
            // Kinds 16, 22 and 25 show the icon of the emitted FillUpType.
            16 -> (p1 as FillUpType).apply { fragment.binding.bannerImage.setImageResource(iconResId) }
            17 -> (p1 as CostDisplayMode).apply { fragment.presenter.rxPref.priceTypeSubject2.value.set(this) }
            18 -> (p1 as FillUpType).apply { fragment.binding.typeSpinner.setSelection(ordinal) }
            19 -> {
                val i = p1 as Int
                // Kinds 19–21 turn a spinner position back into a FillUpType. getOrNull drops
                // out-of-range positions such as -1, so no value is emitted for them. The branch
                // emits the type's fillUpType property, not the enum constant.
                FillUpType.values().getOrNull(i)?.let { type ->
                    fragment.presenter.fillUpTypeSubject1.onNext(type.fillUpType)
                }
            }
            20 -> {
                val i = p1 as Int
                FillUpType.values().getOrNull(i)?.let { type ->
                    fragment.presenter.fillUpTypeSubject2.onNext(type.fillUpType)
                }
            }
            21 -> {
                val i = p1 as Int
                FillUpType.values().getOrNull(i)?.let { type ->
                    fragment.presenter.fillUpTypeSubject3.onNext(type.fillUpType)
                }
            }
            22 -> (p1 as FillUpType).apply { fragment.binding.flagImage.setImageResource(iconResId) }
            23 -> (p1 as CostDisplayMode).apply { fragment.presenter.rxPref.priceTypeSubject3.value.set(this) }
            24 -> (p1 as FillUpType).apply { fragment.binding.suffixSpinner.setSelection(ordinal) }
            25 -> {
                val v = p1 as FillUpType
                fragment.binding.logoImage.setImageResource(v.iconResId)
            }
            26 -> {
                // Kinds 26–28 parse the price text here, unlike the quantity branches, which pass
                // the text on. They then call the companion's recalcFromPrice with the row's saved
                // mode and subjects.
                val price = parseDouble(fragment.presenter.numberFormat, (p1 as CharSequence).toString())
                FillUpPresenter.recalcFromPrice(
                    price,
                    fragment.presenter.rxPref.priceTypeSubject1.value.get(),
                    fragment.presenter.quantitySubject1,
                    fragment.presenter.priceSubject1,
                    fragment.presenter.unitSubject1
                )
            }
            27 -> {
                // Same as kind 26, but for row 2's mode and subjects.
                val price = parseDouble(fragment.presenter.numberFormat, (p1 as CharSequence).toString())
                FillUpPresenter.recalcFromPrice(
                    price,
                    fragment.presenter.rxPref.priceTypeSubject2.value.get(),
                    fragment.presenter.quantitySubject2,
                    fragment.presenter.priceSubject2,
                    fragment.presenter.unitSubject2
                )
            }
            28 -> {
                // Same as kind 26, but for row 3's mode and subjects.
                val price = parseDouble(fragment.presenter.numberFormat, (p1 as CharSequence).toString())
                FillUpPresenter.recalcFromPrice(
                    price,
                    fragment.presenter.rxPref.priceTypeSubject3.value.get(),
                    fragment.presenter.quantitySubject3,
                    fragment.presenter.priceSubject3,
                    fragment.presenter.unitSubject3
                )
            }
            else -> if (p1 as Boolean) fragment.binding.languageSpinner.performClick()
        }
        return Unit
    }
}
