/*
 * Shared base for tag-list presenters. It holds a filter stream and a tag-state stream that starts
 * with an empty list, and pairs the two in tagsFlowable. reloadTags swaps the tag list for the
 * subclass's single source.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import billedit.TagListPresenter

import nb.b_2

import oa.h_2

import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl

import qb.f_2

import tag.TagCustomDao

import taglist.TagListState

abstract class BaseTagListPresenterImpl(
        private val tagCustomDao: TagCustomDao
) :
        MPresenterImpl(),
        TagListPresenter {
    val filterSubject = b_2<List<String>>()
    val tagsSubject = b_2.V<List<TagListState>>(emptyList())
    val tagsFlowable = h_2.i(filterSubject, tagsSubject) { filter: List<String>, tags: List<TagListState> ->
        Pair(filter, tags)
    }

    val clearSignal = f_2<Any>()

    /**
     * Replaces the whole tag list with one newly created source from the subclass, then fires
     * clearSignal.
     */
    fun reloadTags() {
        tagsSubject.a(listOf(createTagSource()))
        clearSignal.a(Any())
    }

    abstract fun getTagType(): String
    abstract fun createTagSource(): TagListState
}
