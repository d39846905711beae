/*
 * Stateless one-expression helpers for joining strings, reading Android string resources and doing
 * small integer and float arithmetic. The append helpers write into the caller's StringBuilder,
 * while the newBuilder helpers return a fresh builder that can be appended to further.
 */
package app.time

import android.content.Context
import app.text.CharReplacer
import app.util.helpers.Helpers
import completable.BorderResultAdapter
import completable.Completable
import single.SingleWrapper
import java.util.Locale
import org.apache.commons.csv.CSVRecord
import subject.BehaviorSubject

object TextUtils2 {
    /**
     * Reads the resource in the context's current configuration and passes it through
     * CharReplacer.replaceChars; an unknown resId makes getString throw
     * Resources.NotFoundException.
     */
    fun getResourceString(context: Context,  resId: Int, s: String, s2: String): String {
        return CharReplacer.replaceChars(context.getString(resId))
    }

    fun concat(first: String, second: String): String {
        return first + second
    }

    fun concat3(a: String, b: String, c: String): String {
        return a + b + c
    }

    /**
     * Integer math, so the division truncates after multiplying: value 7, mul 3, div 2, add 1
     * gives 21 / 2 = 10, plus 1 = 11. div 0 throws ArithmeticException, and value * mul can
     * overflow Int before the division.
     */
    fun scaleInt(value: Int, mul: Int, div: Int, add: Int): Int {
        return value * mul / div + add
    }

    fun parseDoubleField(rec: CSVRecord, index: Int, s: String): Double {
        return Helpers.parseDoubleOrZero(rec.get(index))
    }

    fun lerpFloat(value: Float, sub1: Float, mul: Float, sub2: Float): Float {
        return (value - sub1) * mul + sub2
    }

    /**
     * Truncating division runs after the subtraction: value 5, sub1 10, divisor 3, add 0 gives -5
     * / 3 = -1.
     */
    fun scaleIntOffset(value: Int, sub1: Int, divisor: Int, add: Int): Int {
        return (value - sub1) / divisor + add
    }

    fun createPair(card: Completable, disposable: Completable): BorderResultAdapter<Completable, Completable> {
        return BorderResultAdapter(disposable)
    }

    fun createPairSecond(first: BehaviorSubject<*>, sub: BehaviorSubject<*>): SingleWrapper<*> {
        return SingleWrapper(sub)
    }

    /**
     * Counts from the end with index 1 as the last element, so size 4 and index 1 read position 3;
     * index 0, or an index above size, is out of range and throws.
     */
    fun getFromEnd(index: Int, token: ArrayList<*>): Any? {
        return token[token.size - index]
    }

    fun getFromEndList(index: Int, token: List<*>): Any? {
        return token[token.size - index]
    }

    /**
     * Builds s + current + s3 + total, e.g. "Page ", 2, " of ", 5 gives "Page 2 of 5".
     */
    fun formatTwoInts(current: Int, total: Int, s: String, s3: String): String {
        return StringBuilder(s).append(current).append(s3).append(total).toString()
    }

    /**
     * Lowercasing follows the device default locale, not the context's configuration.
     */
    fun getLowerResourceString(context: Context, resId: Int, s: String, s2: String): String {
        return context.getString(resId).lowercase(Locale.getDefault())
    }

    fun getResourceStringById(context: Context,  s: String, resId: Int, s2: String): String {
        return context.getString(resId)
    }

    fun formatInt(level: Int, s: String): String {
        return StringBuilder(s).append(level).toString()
    }

    fun formatIntWith(level: Int, s: String, s2: String): String {
        return StringBuilder(s).append(level).append(s2).toString()
    }

    fun appendClassName(clazz: Class<*>, sb: StringBuilder, s: String): String {
        return sb.append(clazz.name).append(s).toString()
    }

    fun concatObject(s: String, o: Object): String {
        return StringBuilder(s).append(o).toString()
    }

    fun concatTwo(s: String, type: String): String {
        return StringBuilder(s).append(type).toString()
    }

    fun concatThree(s: String, s2: String, s3: String): String {
        return StringBuilder(s).append(s2).append(s3).toString()
    }

    fun concatFive(s: String, s2: String, s3: String, s4: String, s5: String): String {
        return StringBuilder(s).append(s2).append(s3).append(s4).append(s5).toString()
    }

    /**
     * Appends into the caller's builder, so that builder keeps the added text after the call.
     */
    fun appendInt(sb: StringBuilder, add: Int, s: String): String {
        return sb.append(add).append(s).toString()
    }

    fun appendLong(sb: StringBuilder, local: Long, s: String): String {
        return sb.append(local).append(s).toString()
    }

    fun appendTwo(sb: StringBuilder, s: String, s2: String): String {
        return sb.append(s).append(s2).toString()
    }

    fun appendBoolean(sb: StringBuilder, equals: Boolean, s: String): String {
        return sb.append(equals).append(s).toString()
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    fun newBuilderInt(value: Int, s: String, s2: String): StringBuilder {
        return StringBuilder(s).append(value).append(s2)
    }

    fun newBuilder(s: String): StringBuilder {
        return StringBuilder().append(s)
    }

    fun newBuilderTwo(s: String, s2: String): StringBuilder {
        return StringBuilder().append(s).append(s2)
    }

    fun newBuilderThree(a: String, b: String, c: String): StringBuilder {
        return StringBuilder(a).append(b).append(c)
    }

    fun scaleIntMul(value: Int, sub1: Int, mul: Int, add: Int): Int {
        return (value - sub1) * mul + add
    }
}
