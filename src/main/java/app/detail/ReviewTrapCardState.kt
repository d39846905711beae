package app.detail

/** The review card's step: the first question, the rating offer, or the feedback offer. */
internal enum class ReviewTrapCardState {
    DEFAULT,
    RATE,
    FEEDBACK
}
