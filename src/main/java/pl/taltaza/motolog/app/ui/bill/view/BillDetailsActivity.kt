package pl.taltaza.motolog.app.ui.bill.view

import android.os.Bundle
import app.bill3.BillDetailMapper
import app.billdetail.BillDetailFragment
import app.di2.UiComponent
import app.stats.VehiclePresenter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

/**
 * The bill details screen that ActivityNavigator.openBillDetails starts (the class is absent from
 * the recovered tree): the current vehicle's bill named by BILL_ID_ARG, shown in the bill detail sheet.
 */
class BillDetailsActivity : BaseActivity() {

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @Inject
    lateinit var billDetailMapper: BillDetailMapper

    // the sheet's Edit pick reaches the bill rows' presenter; this screen opens the form for it.
    @Inject
    lateinit var billRows: app.ui.actions.Base

    @Inject
    lateinit var navigationHelper: app.fuel.ActivityNavigator

    override fun inject(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val billId = intent.getStringExtra("BILL_ID_ARG")
        if (savedInstanceState == null) {
            currentVehicleHolder.vehicleIdStream.switchMap { billDetailMapper.observeBills(it) }
                    .concatMapIterable { it }
                    .filter { it.bill.id == billId }
                    .firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                    .subscribe { BillDetailFragment.newInstance(it).showIn(supportFragmentManager) }
        }
        billRows.billEditClicks().observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe { navigationHelper.openBillEdit(this, it.vehicle, it.bill) }
    }
}
