package app.billing

import app.recycler.ListItem

// The subscription rows under the names FeatureSetOfferCombiner and the rows' factories give them.

/** A row of a plan's slide. */
typealias ItemWithAuthorization = ListItem

/** A plan's feature row. */
typealias SubscriptionFeatureItem = SubscriptionCarouselRowItem

/** The holder of a plan's slide. */
typealias SubscriptionCarouselElemViewHolder = SlideViewHolder

/** The order of a plan's offers ("base-priority-N" tags first). */
typealias SubscriptionOfferComparator = OfferTagComparator

/** What the plans' rows are made from: the screen's model (its context, user, offers and selected plan). */
typealias OfferRepository = PurchaseViewModel

/** The factory of the carousel's title and spacer holders. */
typealias CarouselItemFactory = ViewHolderFactory
