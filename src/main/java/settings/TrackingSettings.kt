package settings

import javax.inject.Inject

/** The trip-tracking settings the movement service is given (it reads none of them). */
class TrackingSettings @Inject constructor()
