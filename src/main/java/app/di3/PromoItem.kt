package app.di3

/**
 * What AppModule2.provideGlCapabilities returns once it has queried the GL maximum texture size.
 * It carries that size.
 */
class PromoItem(val maxTextureSize: Int)
