/*
 * Reacts to one value given to a list fragment and picks its handling by flag. Flag 0 reads the
 * value as a list of models and may open a delete dialog. Any other flag reads it as a Boolean:
 * true passes the models held in tag to an insert, and false shows a generic error toast.
 */
package pl.taltaza.motolog.app.ui.common.listfragment

import android.widget.Toast
import contract.AutoModeContract
import io.reactivex.functions.Consumer
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelInsertAction
import pl.taltaza.motolog.common.dal.Model

class ResultConsumer(
    private val fragment: BaseListFragment<*, *>,
    private val tag: Any?,
    private val flag: Int
) :
    Consumer<Any> {
    override fun accept(o: Any) {
        // The casts below assume the value type that matches the flag, and a mismatch throws
        // ClassCastException.
        when (flag) {
            0 -> {
                val list = o as List<*>
                // The delete dialog is shown only when all models belong to one vehicle.
                val vehicleIds = HashSet<Any?>()
                for (model in list as List<Model>) {
                    vehicleIds.add((model as AutoModeContract).vehicleId)
                }
                // Models from two vehicles give a set size of 2, so no dialog is shown; an empty
                // list gives 0 and also shows none.
                if (vehicleIds.size == 1) {
                    ActivityNavigator.showDeleteDialog(
                        fragment.activity,
                        list,
                        tag as String
                    )
                }
            }
            else -> {
                if (o as Boolean) {
                    // singleOrError lets the insert run only when the exit guard's source emits
                    // exactly one repository; an empty or multi-item source ends in an error.
                    val models = tag as List<Model>
                    fragment.createExitGuard()
                        .createSource()
                        .singleOrError()
                        .subscribe { repository -> ModelInsertAction(models).invoke(repository) }
                } else {
                    Toast.makeText(fragment.context, R.string.error_generic, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
