package app.di3

/**
 * What AppModule2.provideGlCapabilities returns once it has queried the GL maximum texture size.
 * No caller in the tree reads it, so it has no members.
 */
class PromoItem
