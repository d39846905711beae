package app.di2

import component.Graph
import javax.inject.Provider
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter

/** What the fill form's rows read from their activity's graph: the form's presenter. */
class FillComponent(graph: Graph) {
    @JvmField
    val presenterProvider: Provider<FillEditPresenter> = graph.provider(FillEditPresenter::class.java)
}
