/*
 * Sends one RxJava callback to one of many targets, chosen by an integer code, so a single class
 * can serve as Consumer, Function and Predicate. The code fixed at construction decides both the
 * cast applied to obj and which invoke runs. If a code is paired with an object of the wrong type,
 * the call fails with ClassCastException. accept covers side-effect codes, apply covers mapping
 * codes, and test ignores the code.
 */
package app.ui.fill

import app.fuel2.CompositeLambda
import app.fuel2.FunctionDispatcher
import app.zentavel.ImportDataMapper
import app.zentavel.ImportFieldWatcher
import app.zentavel.ImportEntryFieldViewHolder
import app.zentavel.ImportViewModel
import app.ui.gasstation.VehicleAliasUpdater
import app.ui.gasstation.GasStationActionFunction
import app.ui.gasstation.GasStationFragment
import app.ui.gasstation.GasStationViewHolder
import app.callbacks2.DispatchLambda
import app.consumers.LambdaDispatcher
import app.time.TextUtils2
import app.userroles.PrimaryMapper
import app.fuel2.EmptyListError
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class DelegatingConsumer
					(private val obj : Any,
                     private val code : Int) : Consumer<Any?>, Function<Any, Any?>, Predicate<Any> {
	override fun accept(p0 : Any?) {
		// Any code not listed, such as 15 to 20, 22, 26 or 27, lands in the else branch and casts
		// obj to ImportFieldWatcher.
		when (code) {
			0 -> (obj as FillPresenterCallback).invoke(p0)
			1 -> (obj as LambdaDispatcher).invoke(p0)
			2 -> (obj as GasStationFragment).presenter.stationSubject.d(Any())
			8, 9, 3, 4, 5, 6, 7 -> (obj as GasStationActionFunction).invoke(p0)
			10 -> (obj as GasStationViewHolder).resetViews()
			11 -> (obj as CompositeLambda).invoke(p0)
			12 -> (obj as EmptyListError).invoke(p0)
			13 -> (obj as VehicleAliasUpdater).invoke(p0)
			14 -> (obj as EmptyListError).invoke(p0)
			21 -> (obj as ImportDataMapper).invoke(p0)
			23, 24 -> (obj as DispatchLambda).invoke(p0)
			25 -> (obj as ImportDataMapper).invoke(p0)
			// Takes the file name from the holder's ImportViewModel and passes a pair built from
			// it to a new code-25 consumer wrapping a fresh ImportDataMapper, then emits false on
			// finished.
			28 -> {
				val importDataPresenter = (obj as ImportEntryFieldViewHolder).importDataPresenter as ImportViewModel
				val fileName = importDataPresenter.fileName
				TextUtils2.createPairSecond(fileName, fileName)
					.a(DelegatingConsumer(ImportDataMapper(importDataPresenter, 1), 25))
				importDataPresenter.finished.d(false)
			}
			else -> (obj as ImportFieldWatcher).invoke(p0)
		}
	}

	// Each cast checks the result type at call time: codes 15 and 18 to 20 must return Boolean, 16
	// and 17 Long, 22 passes through uncast, and any other code must return a List.
	override fun apply(p0 : Any) : Any? = when (code) {
		15 -> (obj as FunctionDispatcher).invoke(p0) as Boolean
		16 -> (obj as FunctionDispatcher).invoke(p0) as Long
		17 -> (obj as FunctionDispatcher).invoke(p0) as Long
		18 -> (obj as FunctionDispatcher).invoke(p0) as Boolean
		19 -> (obj as PrimaryMapper).invoke(p0) as Boolean
		20 -> (obj as PrimaryMapper).invoke(p0) as Boolean
		22 -> (obj as PrimaryMapper).invoke(p0)
		else -> (obj as ImportDataMapper).invoke(p0) as List<*>
	}

	// The code is not consulted, so any instance used as a Predicate must wrap a PrimaryMapper
	// that returns Boolean.
	override fun test(p0 : Any) : Boolean {
		return (obj as PrimaryMapper).invoke(p0) as Boolean
	}
}
