package app.ui

import android.content.Context
import javax.inject.Inject

/**
 * Streams are created per tag on first access and shared by every holder that uses that tag.
 */
class TagSubjectStore @Inject constructor(val context: Context) {

    val subjectsByTag = mutableMapOf<String, s5.b<Any>>()

    val valuesByTag = mutableMapOf<String, s5.f<Any>>()
    val dialogsByTag = mutableMapOf<String, s5.f<Any>>()

    fun subjectFor(tag: String): s5.b<Any> {
        return subjectsByTag.getOrPut(tag) {
            s5.b<Any>()
        }
    }
}
