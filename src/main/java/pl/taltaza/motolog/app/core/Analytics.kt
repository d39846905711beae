package pl.taltaza.motolog.app.core

import javax.inject.Inject

/** The older screens' analytics; the drawer only holds it. */
class Analytics @Inject constructor()
