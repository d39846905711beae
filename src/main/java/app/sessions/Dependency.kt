/*
 * Pairs a MutexLock with an optional CarouselItemFactory subscriber; the subscriber starts null
 * and can be replaced.
 */
package app.sessions

import carousel.CarouselItemFactory
import sync.MutexLock

data class Dependency(val mutex: MutexLock, var subscriber: CarouselItemFactory? = null)
