/*
 * Binds a four-button translation-trap row. attachActivity takes context and translationTrap from
 * the UiComponent, and setItem wires each view's clicks to a TranslationTrapClickListener with
 * index 0 to 3. Each stream keeps only the first click in every 500 ms window and then moves to
 * the main thread, so a quick double tap makes a single call.
 */
package app.detail

import android.content.Context
import app.analytics2.TranslationTrap
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.inject.Inject

class TranslationTrapViewHolder(private val binding: FiveViewBinding) : BaseViewHolder(binding.root) {
    @Inject internal lateinit var context: Context
    @Inject internal lateinit var translationTrap: TranslationTrap

    override fun setItem(item: ListItem) {
        super.setItem(item)
        with(binding) {
            // Indices follow view order: the first view accepts, the second emails, the third
            // opens onboarding and the fourth declines.
            firstView.clicks().throttleFirst(500, MILLISECONDS).observeOnMainThread().subscribe(TranslationTrapClickListener(this@TranslationTrapViewHolder, 0))
            secondView.clicks().throttleFirst(500, MILLISECONDS).observeOnMainThread().subscribe(TranslationTrapClickListener(this@TranslationTrapViewHolder, 1))
            thirdView.clicks().throttleFirst(500, MILLISECONDS).observeOnMainThread().subscribe(TranslationTrapClickListener(this@TranslationTrapViewHolder, 2))
            fourthView.clicks().throttleFirst(500, MILLISECONDS).observeOnMainThread().subscribe(TranslationTrapClickListener(this@TranslationTrapViewHolder, 3))
        }
    }

    override fun attachActivity(activity: ComponentHolder) {
        (activity as UiComponent).apply {
            this@TranslationTrapViewHolder.context = appComponent.context()
            // translationTrap must be set here before any click, because the listener reads it
            // through the holder.
            translationTrap = selfComponent.shareProvider()
        }
    }
}
