/*
 * Shows one collaborator row and sends a click on it to the injected PermissionViewModel.
 * attachActivity must inject presenter and activity before setItem runs, because setItem reads
 * both. setItem fills in the display id and access level, shows the summary only when it is
 * non-empty, and subscribes to clicks on the row's root view.
 */
package app.collaborators

import app.di2.UiComponent
import app.di2.ComponentHolder
import android.view.View
import android.widget.TextView
import app.permission.PermissionViewModel
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.task2.FiveViewBinding

class UserViewHolder(@JvmField val binding: FiveViewBinding) : BaseViewHolder(binding.root as ConstraintLayout) {
    @Inject
    lateinit var presenter: PermissionViewModel
    @Inject
    lateinit var activity: FragmentActivity
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    override fun setItem(item: ListItem) {
        this.item = item
        // Items of any other type are still stored in item, but the views keep their previous
        // contents.
        if (item is UserListItem) {
            with(binding) {
                (first as TextView).text = item.permissionModel.displayId
                (second as TextView).text = item.permissionModel.accessLevel
                // An empty summary becomes null here, which sends the view to GONE so it takes no
                // space in the row.
                val formatedSummary = item.permissionModel.summaryString.takeIf { it.isNotEmpty() }
                val emailView = third as TextView
                if (formatedSummary != null) {
                    emailView.visibility = View.VISIBLE
                    emailView.text = formatedSummary
                } else {
                    emailView.visibility = View.GONE
                }
                // clicks stop being delivered once the activity's lifecycle ends
                // A click asks to edit this person's permission.
                RxView.clicks(fourth as ConstraintLayout)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(activity.lifecycle, Lifecycle.Event.ON_DESTROY)))
                        .subscribe({ presenter.addPermission(item.permissionModel) }, {})
            }
        }
    }
}
