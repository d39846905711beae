/*
 * Holds the subject that item view holders emit clicked ids into and the menu fragment subscribes
 * to.
 */
package app.bottomsheet

import android.content.Context
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class BottomSheetMenuPresenterImpl @Inject constructor(context: Context) : BottomSheetMenuPresenter {

    val resultStore = PublishSubject.create<Int>()
}
