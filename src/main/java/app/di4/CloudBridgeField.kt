package app.di4

import javax.inject.Inject

/**
 * The fill row's preferences field (FillItemHolder.prefs): the holder takes it from the graph and reads none of its
 * members.
 */
class CloudBridgeField @Inject constructor()
