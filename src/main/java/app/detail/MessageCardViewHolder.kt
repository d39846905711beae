/*
 * Binds a MessageCardItem to a two-button bar: the card's message goes into the label, and each
 * button is shown or hidden by the action decoded from the card. inject must run before any button
 * is tapped, because each CardButtonClickListener reads the lateinit fields that inject fills, and
 * reading one unset throws. Each listener carries the card key and a code for its action.
 */
package app.detail

import android.view.View
import android.widget.Button
import app.binding.ButtonBarBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.PlayStoreLinkOpener
import app.di4.ShareAppSource
import app.messagecard.MessageCardAction
import app.messagecard.MessageCardManager
import app.messagecard.MessageCardPrefs
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.sync.debug.DebugInfoReporter
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MessageCardViewHolder(
    private val binding: ButtonBarBinding
) : BaseViewHolder(binding.root) {
    @Inject internal lateinit var messageCardManager: MessageCardManager
    @Inject internal lateinit var openGooglePlayAppPageCall: PlayStoreLinkOpener
    @Inject internal lateinit var openFeedbackCall: ShareAppSource
    @Inject internal lateinit var debugInfoReporter: DebugInfoReporter

    override fun setItem(item: ListItem) {
        this.item = item
        // Any other item is stored, but the views keep whatever they showed before.
        if (item is MessageCardItem) {
            val messageCard = item.messageCardV1
            binding.labelText.text = messageCard.message
            // The start action and text go to secondButton and the end pair to firstButton, and
            // both buttons use the same card key.
            setupButton(binding.secondButton, MessageCardAction.fromAction(messageCard.buttonStartAction), messageCard.buttonStartText, messageCard.key)
            setupButton(binding.firstButton, MessageCardAction.fromAction(messageCard.buttonEndAction), messageCard.buttonEndText, messageCard.key)
        }
    }

    override fun inject(component: ComponentHolder) {
        // Throws ClassCastException if given any ComponentHolder that is not a UiComponent.
        val uiComponent = (component as UiComponent)
        val appComponent = uiComponent.appComponent
        // Each call to inject builds a new MessageCardPrefs from the app component's providers.
        messageCardManager = MessageCardPrefs(
            vehicleRepository = appComponent.vehicleRepository.get(),
            authRepository = appComponent.authProvider.get(),
            settingsRepository = appComponent.settingsProvider.get(),
            configRepository = appComponent.configProvider.get(),
            context = appComponent.context.get()
        )
        openGooglePlayAppPageCall = appComponent.vehicleSelector.get()
        openFeedbackCall = appComponent.statsCalculator.get()
        debugInfoReporter = uiComponent.appComponent3.debugInfoReporterProvider.get()
    }

    private fun setupButton(button: Button, action: MessageCardAction, text: String, cardKey: String) {
        when (action) {
            // A hidden button gets no text and no listener.
            MessageCardAction.NONE -> button.setVisibility(View.GONE)
            MessageCardAction.DISMISS -> {
                button.setVisibility(View.VISIBLE)
                button.setText(text)
                // Code 0 makes the listener only mark the card dismissed.
                q4.a_2.a(button)
                    .L(500, TimeUnit.MILLISECONDS)
                    .e(autoDisposeScope())
                    .a(CardButtonClickListener(this, cardKey, 0))
            }
            MessageCardAction.NAVIGATE_TO_GOOGLE_PLAY -> {
                button.setVisibility(View.VISIBLE)
                button.setText(text)
                // Code 1 makes the listener mark the card dismissed, then open the Play Store
                // page.
                q4.a_2.a(button)
                    .L(500, TimeUnit.MILLISECONDS)
                    .e(autoDisposeScope())
                    .a(CardButtonClickListener(this, cardKey, 1))
            }
            MessageCardAction.NAVIGATE_TO_FEEDBACK -> {
                button.setVisibility(View.VISIBLE)
                button.setText(text)
                // Code 2 falls into the listener's else branch: mark dismissed, run the debug
                // reporter, then send feedback.
                q4.a_2.a(button)
                    .L(500, TimeUnit.MILLISECONDS)
                    .e(autoDisposeScope())
                    .a(CardButtonClickListener(this, cardKey, 2))
            }
        }
    }
}
