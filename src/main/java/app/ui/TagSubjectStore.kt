/*
 * Keeps, for each tag string, one BehaviorSubject holding the row's current value. Two
 * PublishSubject maps carry that tag's date-picker and time-picker requests. Entries are created
 * on demand and never removed.
 */
package app.ui

import android.content.Context
import javax.inject.Inject

class TagSubjectStore @Inject constructor(val context: Context) {

    val subjectsByTag = mutableMapOf<String, io.reactivex.subjects.BehaviorSubject<Any>>()

    val valuesByTag = mutableMapOf<String, io.reactivex.subjects.PublishSubject<Any>>()
    val dialogsByTag = mutableMapOf<String, io.reactivex.subjects.PublishSubject<Any>>()

    /**
     * Repeated calls with the same tag return the same subject, so the labels and the updaters
     * share it.
     */
    fun subjectFor(tag: String): io.reactivex.subjects.BehaviorSubject<Any> {
        return subjectsByTag.getOrPut(tag) {
            io.reactivex.subjects.BehaviorSubject.create<Any>()
        }
    }
}
