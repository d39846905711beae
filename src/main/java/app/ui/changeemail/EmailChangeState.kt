package app.ui.changeemail

/** The change-email screen's states: the user signed in within the last two minutes, or not. */
sealed class EmailChangeState

/** Signed in within the last two minutes. */
object EmptyState : EmailChangeState()

/** The last sign-in is two minutes old or more. */
object ReadyState : EmailChangeState()
