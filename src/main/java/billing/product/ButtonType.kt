package billing.product

/**
 * What a plan's offer button does. The purchase flow relies on the order: BUY (ordinal 2) starts
 * a purchase, SWITCH (ordinal 3) replaces the current subscription's purchase.
 */
enum class ButtonType {
    /** Describes a plan that cannot be bought here. */
    INFO,

    /** Describes the plan in use. */
    INFO_ACTIVE,
    BUY,
    SWITCH,

    /** Opens the store's management of the active subscription. */
    MANAGE,

    /** Premium given for free (no purchase to manage). */
    FREE_STUFF,

    /** No offer for the plan here: the button is hidden. */
    NOT_AVAILABLE,
}
