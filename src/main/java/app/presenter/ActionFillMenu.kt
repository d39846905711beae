package app.presenter

import app.ralveria.FillDetail
import io.reactivex.functions.Consumer

/**
 * The fill rows' presenter as the fill actions sheet uses it: each picked action is handed to
 * its consumer.
 */
interface ActionFillMenu {

    fun analyzeRequests(): Consumer<FillDetail>

    fun editRequests(): Consumer<FillDetail>

    fun deleteRequests(): Consumer<Unit>
}
