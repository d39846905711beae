package app.ui.tag

import app.bill.edit.TagItem
import app.bill.edit.TagPresenterBase
import app.recycler.ListItem
import app.tags.VehicleTagRepository
import io.reactivex.schedulers.Schedulers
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
          // An enabled tag is stored again as a disabled copy, under this tag key, for every
          // vehicle of the user that may be written to.
          val tagType = tagPresenter.tagKey()
          val tagCustomDao = tagPresenter.tagCustomDao
          val tagKey = BillItem.getTagKey(tag.name)
          val disabledTag = Tag(tag.name, false)
          writeForWritableVehicles(tagCustomDao, tagType, tagKey, disabledTag)
        } else {
          // A disabled tag is passed to updateTag unchanged, with no vehicle lookup.
          val tagType = tagPresenter.tagKey()
          tagPresenter.tagCustomDao.updateTag(tagType, tag)
        }
      }
      else -> {
        // The badge path removes the custom entry of this tag key from every vehicle of the user
        // that may be written to (a null value removes the path in a multi-path update).
        val tagPresenter = viewHolder.getPresenter() as TagPresenterBase
        val tag = (item as TagItem).tag
        val tagType = tagPresenter.tagKey()
        val tagKey = BillItem.getTagKey(tag.name)
        writeForWritableVehicles(tagPresenter.tagCustomDao, tagType, tagKey, null)
      }
    }
  }

  /**
   * One multi-path update of "/<tagType>/<vehicleId>/<tagKey>" = value over the user's vehicles
   * that may be written to, as VehicleTagRepository.updateTag does.
   */
  private fun writeForWritableVehicles(dao: VehicleTagRepository, tagType: String, tagKey: String, value: Tag?) {
    val userId: String = dao.appUserProvider.currentUser.id
    dao.userVehicleDao.fetchUserVehicle(userId).firstOrError().subscribeOn(Schedulers.io())
      .map { vehicles ->
        vehicles.filter { v -> dao.permissionDao.observeByVehicle(v.vehicleId).blockingFirst() as Boolean }
          .associate { v -> "/$tagType/${v.vehicleId}/$tagKey" to value }
      }
      .subscribe { map -> dao.firebaseDatabaseLazy.get().getReference().updateChildren(map, null) }
  }
}
