/*
 * Lets one object serve four single-method interfaces, and every method switches on caseIndex on
 * its own, so an index only matters inside the method the caller uses. test, accept and apply pass
 * their argument to target as a function and cast the result as the branch expects, throwing
 * ClassCastException on a mismatch. execute instead reads target as a store or task and runs SQL
 * inside transactions, returning a query result, the delete result or null.
 */
package app.ui.actions

import callbacks.CursorCallback
import functions.CursorFunction
import tasks.StoreTask

/**
 * Adapts a captured function or event store to the Rx and transport callback interfaces;
 * [caseIndex] selects the branch.
 */
class DispatchingCallback(
    val target: Any,
    val caseIndex: Int
) : W4.e<Any?>, W4.l_2<Any, Any?>, W4.m_2<Any>, i1.b<Any?> {

    /**
     * Both branches require the function result to be a Boolean.
     */
    override fun test(p: Any): Boolean = when (caseIndex) {
        17 -> {
            (target as (Any?) -> Any?).invoke(p) as Boolean
        }
        else -> {
            (target as (Any?) -> Any?).invoke(p) as Boolean
        }
    }

    override fun accept(p: Any?) {
        when (caseIndex) {
            // Indexes 0 to 3 require target to be exactly a VehicleActionCallback, other indexes
            // take any one-argument function, and every branch drops the result.
            0, 1, 2, 3 -> {
                (target as VehicleActionCallback)(p)
            }
            4, 5 -> {
                (target as (Any?) -> Any?).invoke(p)
            }
            6, 7 -> {
                (target as (Any?) -> Any?).invoke(p)
            }
            12, 18 -> {
                (target as (Any?) -> Any?).invoke(p)
            }
            else -> {
                (target as (Any?) -> Any?).invoke(p)
            }
        }
    }

    /**
     * The casts only check the result: 19 and 26 require a String, 27 and unlisted indexes return
     * any value unchanged, and the rest require a List; e.g. index 15 with a target returning a
     * String throws ClassCastException.
     */
    override fun apply(p: Any): Any? = when (caseIndex) {
        8, 9, 10, 11, 13, 14 -> {
            (target as (Any?) -> Any?).invoke(p) as List<*>
        }
        15 -> {
            (target as (Any?) -> Any?).invoke(p) as List<*>
        }
        16 -> {
            (target as (Any?) -> Any?).invoke(p) as List<*>
        }
        19 -> {
            (target as (Any?) -> Any?).invoke(p) as String
        }
        20 -> {
            (target as (Any?) -> Any?).invoke(p) as List<*>
        }
        26 -> {
            (target as (Any?) -> Any?).invoke(p) as String
        }
        27 -> {
            (target as (Any?) -> Any?).invoke(p)
        }
        else -> {
            (target as (Any?) -> Any?).invoke(p)
        }
    }

    override fun execute(): Any? {
        when (caseIndex) {
            21 -> {
                val store = target as h1.q_2
                val builder = d1.a_2()
                val counts = HashMap<Any?, Any?>()
                val database = store.c()
                database.beginTransaction()
                val metrics = try {
                    val result = h1.q_2.n(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorCallback(store, counts, builder, 11)
                    ) as d1.b
                    // Reached only when the query and h1.q_2.n finish without throwing, so
                    // endTransaction commits; otherwise the exception skips this line and
                    // propagates after endTransaction runs.
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            22 -> {
                // Records the expired events per transport as dropped, then deletes them
                val store = target as h1.q_2
                // Rows with timestamp_ms strictly below store.b.a() minus store.d.b() count as
                // expired; e.g. 1000 minus 300 gives 700, so a row at 699 is counted and deleted
                // while one at 700 stays.
                val cutoff = store.b.a() - store.d.b()
                val database = store.c()
                database.beginTransaction()
                val deleted = try {
                    // One args array feeds both the count query and the delete, so both filter on
                    // the same cutoff.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // One store.j call per transport, taking the count from column 0 and the
                        // name from column 1 in SELECT order.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.j(count, d1.f.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    val result = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            23 -> {
                val store = (target as g1.i).i as h1.q_2
                store.e(StoreTask(store, 14))
                return null
            }
            else -> {
                val task = target as g1.j_2
                val database = (task.b as h1.q_2).c()
                database.beginTransaction()
                // The join and distinct keep each transport context that at least one event
                // references, listed once.
                val contexts = try {
                    val result = h1.q_2.n(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        CursorFunction(29)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                // This loop runs after endTransaction, outside the transaction, passing each
                // context with 1 and false.
                for (context in contexts) {
                    (task.c as g1.d).a(context as a1.q_2, 1, false)
                }
                return null
            }
        }
    }
}
