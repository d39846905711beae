package app.messagecard

/** Where the message cards' dismissed flags are kept; bound to MessageCardPrefs. */
interface MessageCardRepository
