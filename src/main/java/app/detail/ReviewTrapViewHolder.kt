/*
 * Draws the review card for its current state and routes its three buttons to
 * ReviewTrapClickConsumer. bind redraws from the state stored on the item, and the consumer calls
 * showState after changing that state, so the view and the item stay in step. inject must run
 * before any click, because the consumer reads reviewTrap from this holder and reading an unset
 * lateinit throws.
 */
package app.detail

import android.content.Context
import android.view.View
import app.detail.ReviewTrapCardState.DEFAULT
import app.detail.ReviewTrapCardState.FEEDBACK
import app.detail.ReviewTrapCardState.RATE
import app.di2.ComponentHolder as ViewHolderComponent
import app.di2.UiComponent as ViewHolderComponentImpl
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.rxandroid.MainThreadScheduler
import app.detail.clicks
import app.analytics2.PhotoStore as ReviewTrap
import app.viewbinding.ReviewTrapCardBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.R

/**
 * Timeline card asking the user to rate the app or to send feedback.
 */
internal class ReviewTrapViewHolder(private val binding: ReviewTrapCardBinding) : BaseViewHolder(binding.root) {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var reviewTrap: ReviewTrap

    override fun bind(item: ListItem) {
        super.bind(item)
        if (item is ReviewTrapItem) {
            // Drawing from the item rather than from the holder means a recycled holder shows
            // whatever step this item reached, such as FEEDBACK after an earlier decline.
            showState(item.reviewTrapCardState)
            binding.run {
                // throttleFirst passes one click and drops the rest for 500 ms, so clicks at 0,
                // 300 and 600 ms deliver the ones at 0 and 600. observeOn moves handling to the
                // main thread, since the consumer changes views through showState.
                rateButton.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(MainThreadScheduler.get())
                    .subscribe(ReviewTrapClickConsumer(ReviewTrapClickConsumer.Type.POSITIVE, item, this@ReviewTrapViewHolder))
                feedbackButton.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(MainThreadScheduler.get()).subscribe(
                    ReviewTrapClickConsumer(ReviewTrapClickConsumer.Type.NEGATIVE, item, this@ReviewTrapViewHolder))
                doNotAskButton.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(MainThreadScheduler.get()).subscribe(
                    ReviewTrapClickConsumer(ReviewTrapClickConsumer.Type.NEUTRAL, item, this@ReviewTrapViewHolder))
            }
        }
    }

    override fun inject(component: ViewHolderComponent) {
        val daggerApplicationComponent = (component as ViewHolderComponentImpl)
        context = daggerApplicationComponent.appComponent.contextProvider.get()
        reviewTrap = daggerApplicationComponent.trapScope.reviewTrapProvider.get()
    }

    /**
     * Each state sets the label, the top image and both button texts. FEEDBACK alone leaves the
     * main image's drawable untouched, and only DEFAULT hides the do-not-ask label and button.
     */
    fun showState(state: ReviewTrapCardState) {
        binding.run {
            when (state) {
                DEFAULT -> {
                    reviewTrapMainImage.visibility = View.VISIBLE
                    reviewTrapMainImage.setImageResource(R.drawable.ic_star_half)
                    reviewTrapTopImage.setImageResource(R.drawable.ic_location_pin)
                    reviewTrapLabel.setText(R.string.detail_review_trap)
                    rateButton.setText(R.string.detail_review_trap_ok)
                    feedbackButton.setText(R.string.detail_review_trap_rate_feedback_ok)
                    // With the do-not-ask controls gone, DEFAULT offers only the rate and feedback
                    // buttons. RATE and FEEDBACK show those controls again.
                    doNotAskLabel.visibility = View.GONE
                    doNotAskButton.visibility = View.GONE
                }
                RATE -> {
                    reviewTrapMainImage.visibility = View.VISIBLE
                    reviewTrapMainImage.setImageResource(R.drawable.ic_star)
                    reviewTrapTopImage.setImageResource(R.drawable.ic_sentiment_satisfied_alt)
                    reviewTrapLabel.setText(R.string.detail_review_trap_rate)
                    rateButton.setText(R.string.detail_review_trap_rate_ok)
                    feedbackButton.setText(R.string.detail_review_trap_rate_feedback_later)
                    doNotAskLabel.visibility = View.VISIBLE
                    doNotAskButton.visibility = View.VISIBLE
                }
                FEEDBACK -> {
                    // FEEDBACK hides the main image; DEFAULT and RATE set it visible again.
                    reviewTrapMainImage.visibility = View.GONE
                    reviewTrapTopImage.setImageResource(R.drawable.ic_sentiment_neutral)
                    reviewTrapLabel.setText(R.string.detail_review_trap_feedback)
                    rateButton.setText(R.string.detail_review_trap_feedback_ok)
                    feedbackButton.setText(R.string.detail_review_trap_feedback_later)
                    doNotAskLabel.visibility = View.VISIBLE
                    doNotAskButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
