/*
 * Turns billing data into rows for a subscription carousel, in two steps meant to be plugged into
 * RxJava combining operators. The four-argument apply reads ProductDetails (t1), Purchases (t2),
 * FeatureSet5 entries (t3) and VelmeVio entries (t4). It yields one ProductListItem per feature
 * set, with buy, switch, manage or info buttons chosen from each set's base-plan states, purchase
 * account ids and promo tags. The two-argument apply wraps those items into one carousel item and
 * pushes the row to scroll to through repository.selectedRowIndex. Both steps read
 * repository.context and repository.session and hold no state of their own between calls.
 */
package app.billing

import billing.product.ButtonType
import billing.product.ProductListItem
import billing.product.ProductOfferButton
import app.recycler.ListItem
import app.subscription.isActive
import app.ui.TransparentItem
import app.util.plusIfNotNull
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import org.threeten.bp.Clock
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.dal.subscription.FeatureSetType
import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

/**
 *   There are 3 types of feature sets:
 *   - AVAILABLE_FOR_PURCHASE - it can be sold now.
 *   - LEGACY - it cannot be sold now - but user might already have it.
 *   - FREE
 *
 *   For AVAILABLE_FOR_PURCHASE / LEGACY we fetch the real offers.
 *   We don't do this for FREE offers since we don't need to, they're "always there".
 */
class FeatureSetOfferCombiner(val repository: OfferRepository) :
    Function4<List<ProductDetails>, List<Purchase>, List<FeatureSet5>, List<VelmeVio>, List<ProductListItem>>,
    BiFunction<Boolean, List<ProductListItem>, List<ListItem>> {

    /**
     * Paid sets come first in the result and free sets last, and each group keeps the order of t3.
     */
    override fun apply(
        t1: List<ProductDetails>,
        t2: List<Purchase>,
        t3: List<FeatureSet5>,
        t4: List<VelmeVio>
    ): List<ProductListItem> {
        // Free sets get no offer buttons and are never filtered out, so they always reach the
        // result, marked owned when ownedSource has any entry.
        val freeItems = t3
            .filter { it.featureSetType == FeatureSetType.FREE }
            .map {
                ProductListItem(
                    it.id,
                    it.name,
                    it.featureSetItems,
                    emptyList(),
                    it.ownedSource.isNotEmpty()
                )
            }

        // Each paid set's info buttons are built up front and kept by takeIf only when ownedSource
        // contains the exact string "shared", "ios" or "manual". A set owned from several sources
        // shows one button per source.
        val purchasable = t3
            .filter { it.featureSetType in listOf(FeatureSetType.AVAILABLE_FOR_PURCHASE, FeatureSetType.LEGACY) }
            .map { set ->
                val sharedButton = ProductOfferButton(
                    set.productId,
                    null,
                    "",
                    repository.context.getString(2131952701),
                    ButtonType.INFO_ACTIVE,
                    null,
                    null
                ).takeIf { set.ownedSource.any { it == "shared" } }
                val iosButton = ProductOfferButton(
                    set.productId,
                    null,
                    "",
                    repository.context.getString(2131952698),
                    ButtonType.INFO_ACTIVE,
                    null,
                    null
                ).takeIf { set.ownedSource.any { it == "ios" } }
                val manualButton = ProductOfferButton(
                    set.productId,
                    null,
                    "",
                    ":-)",
                    ButtonType.INFO_ACTIVE,
                    null,
                    null
                ).takeIf { set.ownedSource.any { it == "manual" } }

                // Own purchase exists but no base plan of this set is active yet
                val ownPurchasePending = t2.any { purchase ->
                    purchase.products.all { it == set.productId } &&
                        purchase.accountIdentifiers?.obfuscatedAccountId == repository.session.user.id &&
                        set.androidBasePlans.all {
                            // A plan with no state counts as not yet active. A set with no base
                            // plans at all also passes, since all on an empty list is true, and
                            // likewise a purchase with an empty products list matches any set.
                            it.subscriptionStateV2 == null || it.subscriptionStateV2 == SubscriptionStateV2.EXPIRED
                        }
                }
                // This button is INFO rather than INFO_ACTIVE, and when it is present it also
                // hides every offer button (see shownOffers).
                val pendingButton = ProductOfferButton(
                    set.productId,
                    null,
                    "",
                    "…",
                    ButtonType.INFO,
                    null,
                    null
                ).takeIf { ownPurchasePending }

                val purchasedByOtherAccount = t2.any { purchase ->
                    purchase.products.all { it == set.productId } &&
                        purchase.accountIdentifiers?.obfuscatedAccountId != repository.session.user.id
                }
                val otherAccountButton = ProductOfferButton(
                    set.productId,
                    null,
                    "",
                    repository.context.getString(2131952699),
                    ButtonType.INFO,
                    null,
                    null
                ).takeIf { purchasedByOtherAccount }

                // Cut-off time for promo codes that unlock promo-tagged offers
                val promoCodesSince = ZonedDateTime.ofInstant(Clock.system(ZoneOffset.UTC).instant(), ZoneId.systemDefault()).minusDays(1L).toInstant().toEpochMilli()

                // Without matching ProductDetails, offerButtons stays null and the buttons from
                // FallbackOfferButtons are used instead.
                val productDetails = t1.firstOrNull { it.productId == set.productId }
                // Offers tagged "test" are dropped, and the sort comes before grouping so each
                // base plan's group keeps the comparator order when handed to
                // OfferRepository.selectOffer.
                val offerButtons = productDetails?.let { details ->
                    val offers = (details.subscriptionOfferDetails ?: emptyList())
                        .sortedWith(SubscriptionOfferComparator())
                        .filter { offer -> offer.offerTags.none { it == "test" } }
                    // Each base plan yields at most one button, and groups for which selectOffer
                    // returns null are dropped by mapNotNull.
                    offers
                        .groupBy { it.basePlanId }
                        .mapNotNull { (_, basePlanOffers) ->
                            OfferRepository.selectOffer(
                                basePlanOffers.filter { offer ->
                                    val promoTags = offer.offerTags.filter { it.startsWith("promo") }
                                    // An offer with no "promo"-prefixed tag always passes. One
                                    // with such tags passes only if a tag equals the promoCode of
                                    // a VelmeVio created after promoCodesSince, which is one
                                    // calendar day before now in the system zone (86,400,000 ms
                                    // earlier except across a clock change). For example, tags
                                    // ["promo50"] pass only when such a recent entry has promoCode
                                    // "promo50".
                                    promoTags.isEmpty() || promoTags.any { tag ->
                                        t4.filter { it.created > promoCodesSince }
                                            .map { it.promoCode }
                                            .contains(tag)
                                    }
                                }
                            )
                        }
                        .map { offer ->
                            val label = offer.pricingPhases.pricingPhaseList
                                .joinToString("  →  ") { repository.formatPricingPhase(it) }
                            // This is the token of the first purchase whose products are all in
                            // productIdsToReplace and whose token belongs to an active base plan
                            // of any set in t3. It is stored on the button, and its presence turns
                            // BUY into SWITCH.
                            val purchaseToken = t2.firstOrNull { purchase ->
                                purchase.products.all { it in set.productIdsToReplace } &&
                                    t3.map { featureSet ->
                                        featureSet.androidBasePlans
                                            .filter { it.subscriptionStateV2.isActive() }
                                            .map { it.purchaseToken }
                                    }.flatten().contains(purchase.purchaseToken)
                            }?.purchaseToken
                            // This is true when any other base plan of the same set is active,
                            // which also turns BUY into SWITCH.
                            val otherPlanActive = set.androidBasePlans
                                .filter { it.basePlanId != offer.basePlanId }
                                .any { it.subscriptionStateV2.isActive() }
                            val state = set.androidBasePlans
                                .firstOrNull { it.basePlanId == offer.basePlanId }
                                ?.subscriptionStateV2
                            // For example, a plan with state null, no replaceable token and no
                            // other active plan gets BUY. The same plan while a sibling base plan
                            // is active gets SWITCH. Any state other than null or EXPIRED gets
                            // MANAGE.
                            val type = when (state) {
                                null, SubscriptionStateV2.EXPIRED ->
                                    if (purchaseToken == null && !otherPlanActive) ButtonType.BUY else ButtonType.SWITCH
                                else -> ButtonType.MANAGE
                            }
                            // The label joins the offer's pricing phases with "  →  ", so two
                            // phases read as the first formatPricingPhase text, an arrow, then the
                            // second.
                            ProductOfferButton(
                                set.productId,
                                details,
                                offer.offerToken,
                                label,
                                type,
                                state,
                                purchaseToken
                            )
                        }
                }

                // Offers are cleared in three cases. The first is a LEGACY set with no active
                // plan: only LEGACY and AVAILABLE_FOR_PURCHASE reach this point, so the first test
                // reduces to that. The others are a purchase by another account and a pending own
                // purchase.
                var offersToShow = offerButtons ?: FallbackOfferButtons(set).invoke()
                // LEGACY sets only show their offers while one of their base plans is active
                if (set.featureSetType != FeatureSetType.AVAILABLE_FOR_PURCHASE &&
                    !(set.featureSetType == FeatureSetType.LEGACY &&
                        set.androidBasePlans.any { it.subscriptionStateV2.isActive() })
                ) {
                    offersToShow = null
                }
                if (purchasedByOtherAccount) {
                    offersToShow = null
                }
                // A pending own purchase hides offers even when offersToShow is set, and the
                // result is never null.
                val shownOffers = (if (ownPurchasePending) null else offersToShow) ?: emptyList()

                // Info buttons always follow the offer buttons, in the order shared, iOS, manual,
                // other account, pending.
                val infoButtons = listOfNotNull(sharedButton)
                    .plusIfNotNull(iosButton)
                    .plusIfNotNull(manualButton)
                    .plusIfNotNull(otherAccountButton)
                    .plusIfNotNull(pendingButton)

                ProductListItem(
                    set.id,
                    set.name,
                    set.featureSetItems,
                    shownOffers + infoButtons,
                    set.ownedSource.isNotEmpty()
                )
            }
        // Paid sets left with no buttons at all, neither offer nor info, are dropped from the
        // result.
        return purchasable.filter { it.productOfferButtons.isNotEmpty() } + freeItems
    }

    override fun apply(t1: Boolean, t2: List<ProductListItem>): List<ListItem> {
        // An empty item list yields a spacer and a message row instead of a carousel, and no
        // scroll index is emitted.
        if (t2.isEmpty()) {
            return listOf(TransparentItem(24, 6, false), MessageItem("Subscription list empty"))
        }
        val spacer: List<ListItem> = listOf(SubscriptionCarouselSpacerItem())
        val rows: List<ListItem> = t2.map { item ->
            val title: List<ListItem> = listOf(SubscriptionCarouselTitleItem(item.name, item.owned, item.badge))
            val features: List<ListItem> = item.featureSetItems.map { SubscriptionFeatureItem(it) }
            // Each row holds the feature lines, then the title, then a button item for the same
            // ProductListItem.
            SubscriptionCarouselListItem(ArrayList(features + title + SubscriptionButtonItem(item)))
        }
        // Rows keep the order of t2 and spacers go after them, so a row's index in items equals
        // the index of its ProductListItem.
        val items: List<ListItem> = rows + spacer + SubscriptionCarouselSpacerItem()
        val carousel = app.billing.ProductListItem(ArrayList(items))

        // Scroll to the last owned row, otherwise to the first row with a highlight
        val scrollIndex = items.indexOfLast { row ->
            (row as? SubscriptionCarouselListItem)?.items?.any {
                (it as? SubscriptionCarouselTitleItem)?.highlighted ?: false
            } ?: false
        }.takeIf { it >= 0 }
            ?: carousel.items.indexOfFirst { row ->
                (row as? SubscriptionCarouselListItem)?.items?.any {
                    (it as? SubscriptionCarouselTitleItem)?.action != null
                } ?: false
            }.takeIf { it >= 0 }
            ?: 0
        // The index is the last row whose title is highlighted, else the first row whose title has
        // a non-null action, else 0. For example, with three rows, none highlighted and only the
        // second with an action, 1 is emitted.
        repository.selectedRowIndex.onNext(scrollIndex)
        // A non-empty input always produces exactly one carousel item.
        return listOf(carousel)
    }
}
