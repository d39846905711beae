/*
 * Binds an edit row to the fill presenter: attachActivity pulls the presenter, context and
 * RxSharedPreferences out of a UiComponent, and onViewHolderCreated then subscribes the row to
 * their streams and to its own widgets. attachActivity must run first, because the lateinit fields
 * are read in onViewHolderCreated and an unset one throws UninitializedPropertyAccessException.
 * Each stream is tied to the holder through autoDisposeConverter and ends in an EditHolderObserver
 * or EditHolderClickConsumer that is told apart by its kind number.
 */
package app.fuel2

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.BaseViewHolder
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.trip.EditTripBinding
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.userChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter as FillPresenter
import pl.taltaza.motolog.app.ui.preference.FillUpPreferenceFragment

class EditViewHolder(@JvmField val binding: EditTripBinding) :
        BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject lateinit var presenter: FillPresenter
    @Inject lateinit var context: Context
    @Inject lateinit var rxSharedPreferences: RxSharedPreferences

    @JvmField var state = 1

    override fun attachActivity(component: ComponentHolder) {
        val d = component as UiComponent
        presenter = d.fillComponent.presenterProvider.get()
        context = d.appComponent.contextProvider.get()
        rxSharedPreferences = d.appComponent.rxSharedPreferencesProvider.get()
    }

    public override fun onViewHolderCreated(parent: ViewGroup, i: Int) {
        // The key comes from a string resource and the default is
        // FillUpPreferenceFragment.fiveKey. asObservable emits the stored value at subscription
        // and then each later change.
        rxSharedPreferences
                .getString(
                        context.getString(2131952361),
                        FillUpPreferenceFragment.fiveKey)
                .asObservable()
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderObserver(this, 0))

        presenter.tripTypeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderObserver(this, 1))

        // combineLatest stays silent until all four sources have emitted at least once, then emits
        // on any later change. FillFormatter merges the four latest values, and hasUnreadAlerts is
        // a Publisher adapted with fromPublisher.
        Observable.combineLatest(
                presenter.mileageSubject,
                presenter.tripTypeSubject,
                presenter.previousMileageSubject,
                Observable.fromPublisher(presenter.vehicleHolder.hasUnreadAlerts),
                FillFormatter(presenter, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderObserver(this, 2))

        // skipInitialValue drops the progress emitted on subscription, so observer kind 3 sees
        // only changes the user makes.
        binding
                .seekBar
                .userChanges()
                .skipInitialValue()
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderObserver(this, 3))

        // The icons do not map to kinds in order: first goes to kind 2, second to kind 0, third to
        // kind 1.
        binding
                .iconFirst
                .clicks()
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderClickConsumer(this, 2))

        binding
                .iconSecond
                .clicks()
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderClickConsumer(this, 0))

        binding
                .iconThird
                .clicks()
                .`as`(autoDisposeConverter())
                .subscribe(EditHolderClickConsumer(this, 1))
    }
}
