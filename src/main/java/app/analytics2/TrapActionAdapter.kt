/*
 * One adapter answers apply, test and accept, each casting action to a type chosen by kind and
 * invoking it with the value. The mapping from kind to type is separate for each method: kind 0
 * through apply reaches TranslationTrapHandler, but kind 0 through accept falls to
 * ActivityOrFormatAction. A kind whose action has another type throws ClassCastException at the
 * cast. For adapter kinds 0, 1 and 2 the TranslationTrapHandler's own kind then chooses its
 * branch.
 */
package app.analytics2

import app.callbacks2.DispatchLambda
import app.consumers.LambdaDispatcher
import app.data.PredicateDispatcher
import app.lambda.ActionLambda
import app.lambda.FenceLambda
import app.lambda.MovementCallback
import app.navigation.ActivityOrFormatAction
import app.navigation.PresenterCallback
import app.navigation.VehicleAction

// Hands the value to the wrapped function; kind selects its type.
class TrapActionAdapter(
    private val kind: Int,
    private val action: Function1<Any, Any>
) : W4.l_2<Any>, W4.e<Any, Any>, W4.m_2<Any> {

    /**
     * Returns whatever the invoked function returns; kinds 15 and 19 both go to
     * PredicateDispatcher, and unlisted kinds go to PresenterCallback.
     */
    override fun apply(p: Any): Any = when (kind) {
        12 -> (action as MovementCallback).invoke(p)
        19 -> (action as PredicateDispatcher).invoke(p)
        0 -> (action as TranslationTrapHandler).invoke(p)
        7 -> (action as ActionLambda).invoke(p)
        15 -> (action as PredicateDispatcher).invoke(p)
        else -> (action as PresenterCallback).invoke(p)
    }

    /**
     * Whatever the kind, action must be a PredicateDispatcher whose result is a Boolean, or a cast
     * throws ClassCastException.
     */
    override fun test(p: Any): Boolean = when (kind) {
        5 -> (action as PredicateDispatcher).invoke(p) as Boolean
        9 -> (action as PredicateDispatcher).invoke(p) as Boolean
        11 -> (action as PredicateDispatcher).invoke(p) as Boolean
        else -> (action as PredicateDispatcher).invoke(p) as Boolean
    }

    /**
     * The invoked function's result is discarded; unlisted kinds, such as 5, are cast to
     * ActivityOrFormatAction.
     */
    override fun accept(p: Any) {
        when (kind) {
            2 -> (action as TranslationTrapHandler).invoke(p)
            4 -> (action as DispatchLambda).invoke(p)
            27 -> (action as VehicleAction).invoke(p)
            3 -> (action as DispatchLambda).invoke(p)
            6 -> (action as ActionLambda).invoke(p)
            8 -> (action as FenceLambda).invoke(p)
            1 -> (action as TranslationTrapHandler).invoke(p)
            10 -> (action as MovementCallback).invoke(p)
            14 -> (action as MovementCallback).invoke(p)
            21 -> (action as VehicleAction).invoke(p)
            23 -> (action as VehicleAction).invoke(p)
            24 -> (action as VehicleAction).invoke(p)
            25 -> (action as VehicleAction).invoke(p)
            13 -> (action as MovementCallback).invoke(p)
            17 -> (action as MovementCallback).invoke(p)
            26 -> (action as PresenterCallback).invoke(p)
            28 -> (action as PresenterCallback).invoke(p)
            18 -> (action as LambdaDispatcher).invoke(p)
            20 -> (action as ActionLambda).invoke(p)
            else -> (action as ActivityOrFormatAction).invoke(p)
        }
    }
}
