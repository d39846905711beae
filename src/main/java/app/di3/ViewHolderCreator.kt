package app.di3

/**
 * The in-memory cache AppModule2.provideMemoryCache makes, sized in bytes from the device's large
 * memory class. No caller in the tree reads it beyond its size.
 */
class ViewHolderCreator(val maxSize: Long)
