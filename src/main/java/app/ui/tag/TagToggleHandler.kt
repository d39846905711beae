package app.ui.tag

import app.bill.edit.TagItem
import app.bill.edit.TagPresenterBase
import app.callbacks2.TaskLambda
import app.di5.LazyInstances
import app.overview.DispatchingCallback
import app.recycler.ListItem
import app.tags.TagSnapshotHandler
import app.tags.VehicleTagEntryMapper
import c5.BorderResultAdapter
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.tag.Tag
import io.reactivex.functions.Consumer

/**
 * The two constructors differ only in argument order, which sets i. (listItem, holder) gives 0,
 * the toggle action. (holder, listItem) gives 1, the badge action.
 */
class TagToggleHandler : Consumer<Any> {
  private val i: Int
  private val viewHolder: TagViewHolder
  private val item: ListItem

  constructor(viewHolder: TagViewHolder, listItem: ListItem) {
    i = 1
    this.viewHolder = viewHolder
    item = listItem
  }

  constructor(listItem: ListItem, viewHolder: TagViewHolder) {
    i = 0
    item = listItem
    this.viewHolder = viewHolder
  }

  override fun accept(t: Any) {
    when (i) {
      0 -> {
        // This cast fails for any item that is not a TagItem. TagViewHolder binds these handlers
        // only for a TagItem.
        val tag = (item as TagItem).tag
        val enabled = tag.isEnabled
        val tagPresenter = viewHolder.getPresenter() as TagPresenterBase

        if (enabled) {
          // An enabled tag is stored again as a disabled copy for the current vehicle
          val billId = tagPresenter.currentBillId()
          val tagCustomDao = tagPresenter.tagCustomDao
          val tagKey = BillItem.getTagKey(tag.name)
          val disabledTag = Tag(tag.name, false)

          // The vehicle is reloaded by the holder's current vehicle id before the disabled entry
          // is written for this bill and tag key.
          val vehicleId: String = tagCustomDao.vehicleHolder.vehicle.id
          val subscribeOn = BorderResultAdapter(tagCustomDao.vehicleDao.getVehicle(vehicleId))
            .toSingle(LazyInstances.TERTIARY)
          val entryMapper = VehicleTagEntryMapper(tagCustomDao, billId, tagKey, disabledTag, 0)

          val flatMap = subscribeOn.flatMap(DispatchingCallback(
            entryMapper, 23)
          )

          val tagSnapshotHandler = TagSnapshotHandler(tagCustomDao, 3)

          flatMap.subscribe(DispatchingCallback(tagSnapshotHandler, 24))

        } else {
          // A disabled tag is passed to updateTag unchanged, with no vehicle lookup.
          val billId = tagPresenter.currentBillId()
          tagPresenter.tagCustomDao.updateTag(billId, tag)
        }
      }
      else -> {
        // The badge path loads the current vehicle and then runs the entry step for this bill and
        // tag key. Its snapshot handler uses code 2 where the toggle path uses 3.
        val tagPresenter = viewHolder.getPresenter() as TagPresenterBase
        val tag = (item as TagItem).tag
        val billId = tagPresenter.currentBillId()
        val tagCustomDao = tagPresenter.tagCustomDao
        val tagKey = BillItem.getTagKey(tag.name)

        val vehicleId: String = tagCustomDao.vehicleHolder.vehicle.id
        val map = BorderResultAdapter(tagCustomDao.vehicleDao.getVehicle(vehicleId))
          .toSingle(LazyInstances.TERTIARY)
          .flatMap(DispatchingCallback(
            TaskLambda(tagCustomDao, billId, tagKey, 3), 18
          ))

        val tagSnapshotHandler = TagSnapshotHandler(tagCustomDao, 2)

        map.subscribe(DispatchingCallback(
          tagSnapshotHandler, 22))
      }
    }
  }
}
