/*
 * Turns values emitted by FormViewHolder's streams into view changes or presenter updates. Some
 * branches write text, focus or visibility into host.binding. Others parse typed text with the
 * presenter's numberFormat and feed the number into the presenter. Each branch casts it to a fixed
 * type, so a kind must only be subscribed to a stream of that type, or the cast throws.
 * Subscriptions started here are passed host.autoDisposeScope(), which ties them to the holder
 * rather than to the single emission.
 */
package app.fuel2

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.ViewCallback
import app.fuel.ParserUtils
import app.rx.RxHelpers
import app.view.ViewUtils
import pl.taltaza.motolog.app.ui.common.ViewBindings2
import java.util.concurrent.TimeUnit

/**
 * Handles FormViewHolder's Rx subscription callbacks; [kind] selects the callback.
 */
internal class FormFieldHandler(
    val host: FormViewHolder,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any {
        when (kind) {
            0 -> {
                val data = it as String
                host.binding.titleText.setText(data)
            }

            // The ordinal is looked up among CalculatedStat.values(). A null result leaves the
            // preference untouched. Otherwise the preference stores whether MILEAGE was picked,
            // for example true for ordinal 0 when MILEAGE is the first constant.
            1 -> {
                val ord = it as Int
                val stat = v5.o_2.k(ord, CalculatedStat.values()) as CalculatedStat?
                if (stat != null) {
                    host.presenter.rxPref.mileageSelectedPref.value.b(
                        stat == CalculatedStat.MILEAGE,
                    )
                }
            }

            // Hiding uses GONE rather than INVISIBLE, so the wrapper gives up its layout space.
            2 -> {
                val show = it as Boolean
                if (show) {
                    host.binding.ignoredDistanceWrapper.setVisibility(View.VISIBLE)
                    val b = host.binding
                    val text = b.ignoredDistanceInput.getText()
                    // Prefill the empty input from the presenter, then focus it.
                    if (text != null && text.length == 0) {
                        val p = host.presenter
                        val mapper = FunctionAdapter(28, PresenterMapper(p, 3))
                        val subject = p.ignoredDistanceSubject
                        val source = f5.x_2(f5.G_2(subject, mapper, 2))
                        val input: AppCompatEditText = b.ignoredDistanceInput
                        // The binding is made only when the input was empty. A value the user has
                        // already typed is therefore never replaced by the presenter's value.
                        ViewBindings2.bindEditText(source, input, host.autoDisposeScope())
                        input.requestFocus()
                    }
                } else {
                    host.binding.ignoredDistanceWrapper.setVisibility(View.GONE)
                }
            }

            // The text is parsed with the presenter's numberFormat and handed straight to
            // onIgnoredDistanceChanged on every change.
            3 -> {
                val text = it as CharSequence
                val presenter = host.presenter
                val distance = text.toString()
                presenter.onIgnoredDistanceChanged(ParserUtils.parseDouble(presenter.numberFormat, distance))
            }

            // The parsed amount and the raw mileage string both go to MileageUpdater. The updater
            // is combined with a first value from mileageSubject and with mileageObservable, so it
            // sees the number as parsed and the text as typed.
            4 -> {
                val text = it as CharSequence
                val presenter = host.presenter
                val mileage = text.toString()
                val amount = ParserUtils.parseDouble(presenter.numberFormat, mileage)
                val subject = presenter.mileageSubject
                val first = RxHelpers.firstElement(subject, subject)
                val second = f5.x_2(presenter.mileageObservable)
                val zipper = CallbackAdapter(MileageUpdater(presenter, amount, mileage), 24)
                Q4.l_2.u(first, second, zipper).b()
            }

            // Unlike mileage, only mileageSubject's counterpart distanceSubject is read here, and
            // DistanceUpdater receives just the parsed amount, not the raw text.
            5 -> {
                val text = it as CharSequence
                val presenter = host.presenter
                val distance = text.toString()
                val amount = ParserUtils.parseDouble(presenter.numberFormat, distance)
                val subject = presenter.distanceSubject
                val first = RxHelpers.firstElement(subject, subject)
                first.a(CallbackAdapter(DistanceUpdater(amount, presenter), 27))
            }

            6 -> {
                val text = it as CharSequence
                host.binding.infoText.setText(text)
            }

            // The triple is read as (cost changed, is price, active). Focus jumps to the price or
            // distance input only when the cost changed and the field is not active. For example,
            // (true, true, false) focuses priceInput, and (true, false, true) parks focus on
            // focusHolder.
            7 -> {
                val old = it as Triple<*, *, *>
                val costChanged = old.first as Boolean
                val isPrice = old.second as Boolean
                val active = old.third as Boolean
                if (costChanged && !active) {
                    val target: View
                    if (isPrice) {
                        target = this.host.binding.priceInput
                    } else {
                        target = this.host.binding.distanceInput
                    }
                    target.requestFocus()
                    // The emitted value is a bare Any(). Nothing from it reaches ViewCallback,
                    // which gets only the host and the chosen input, with a 500 ms time argument
                    // in the chain.
                    Q4.s_2
                        .D(
                            Any(),
                        ).u(
                            500L,
                            TimeUnit.MILLISECONDS,
                        ).F(
                            S4.a_2.a(),
                        ).e(
                            host.autoDisposeScope(),
                        ).a(
                            ViewCallback(14, host, target),
                        )
                } else {
                    // A view that is not focusable, or not focusable in touch mode while the
                    // device is in touch mode, ignores requestFocus. Both flags must be set first,
                    // or focus would stay on the input.
                    this.host.binding.focusHolder.setFocusable(
                        true,
                    )
                    val b2 = this.host.binding
                    b2.focusHolder.setFocusableInTouchMode(
                        true,
                    )
                    b2.focusHolder.requestFocus()
                }
            }

            // An empty title hides the whole wrapper, and any non-empty one shows it.
            8 -> {
                val title = it as String
                host.binding.fillEditHiddenDistanceValue.setText(title)
                val wrapper: ConstraintLayout = host.binding.fillEditHiddenDistanceValueWrapper
                ViewUtils.setVisible(
                    wrapper,
                    title.length > 0,
                )
            }

            // The pair is read as (stat, visibility flag). Ordinal 0 shows the mileage layout and
            // hides both trip-distance views. Ordinal 1 does the reverse, but applies the passed
            // flag to the note, so View.GONE there hides the note even in trip mode.
            9 -> {
                val old = it as Pair<*, *>
                val stat = old.first as CalculatedStat
                val visibility = (old.second as Number).toInt()
                host.binding.statIcon.setImageResource(
                    stat.iconResId,
                )
                val b = host.binding
                when (stat.ordinal) {
                    0 -> {
                        b.mileageLayout.setVisibility(
                            View.VISIBLE,
                        )
                        b.tripDistanceLayout.setVisibility(
                            View.GONE,
                        )
                        b.tripDistanceNote.setVisibility(
                            View.GONE,
                        )
                    }

                    1 -> {
                        b.mileageLayout.setVisibility(
                            View.GONE,
                        )
                        b.tripDistanceLayout.setVisibility(
                            View.VISIBLE,
                        )
                        b.tripDistanceNote.setVisibility(
                            visibility,
                        )
                    }

                    else -> {
                        // Any ordinal above 1 throws here, so a new CalculatedStat constant needs
                        // its own branch.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }

            else -> {
                // Every kind from 10 up lands here. It selects the spinner by ordinal, so the
                // spinner's entries must follow CalculatedStat's declaration order.
                val stat = it as CalculatedStat
                host.binding.statSpinner.setSelection(
                    stat.ordinal,
                )
            }
        }
        // Every branch ends here, so each kind yields Unit and fits Function1<Any?, Any>.
        return Unit
    }
}
