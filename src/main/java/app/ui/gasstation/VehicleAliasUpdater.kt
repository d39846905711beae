/*
 * Carries out a station alias edit in two steps, one instance per step. The first-mode instance,
 * given the current Vehicle, makes sure the location has an id and asks TorraTroPropSync for that
 * vehicle's prop. It subscribes two SwitchingCallback handlers: one wraps a second-mode instance,
 * the other a LocationSaveAction built around a fresh TorraTroProp. The second-mode instance
 * copies the four alias fields into the prop it receives, records a revision and saves it.
 */
package app.ui.gasstation

import functions.Function1
import functions.IdCallback
import app.di5.LazyInstances
import app.gasstation.LocationSaveAction
import app.gasstation.TorraTroPropSync
import app.ui.stats.SwitchingCallback
import java.util.UUID
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Two modes chosen by constructor: state 0 takes a Vehicle and looks up its prop for the location;
 * state 1 takes that TorraTroProp and writes the alias fields into it.
 */
class VehicleAliasUpdater : Function1<Any?, Any?> {

	/**
	 * Set only by the constructor that was chosen. invoke runs the prop step for any value other
	 * than 0.
	 */
	val state: Int
	val torraTro: TorraTro
	/**
	 * In mode 0, context holds the IdCallback and source holds the TorraTroManager. In mode 1,
	 * they hold the TorraTroPropSync and the vehicle id string, and invoke casts them to match.
	 */
	val context: Any?
	val source: Any?
	val aliasName: String
	val aliasDesc: String
	val range: Int
	val favorite: Boolean

	constructor(
		torraTro: TorraTro,
		callback: IdCallback,
		manager: TorraTroManager,
		aliasName: String,
		aliasDesc: String,
		range: Int,
		favorite: Boolean,
	) {
		state = 0
		this.torraTro = torraTro
		this.context = callback
		this.source = manager
		this.aliasName = aliasName
		this.aliasDesc = aliasDesc
		this.range = range
		this.favorite = favorite
	}

	constructor(
		favorite: Boolean,
		aliasName: String,
		aliasDesc: String,
		range: Int,
		context: TorraTroPropSync,
		source: String,
		torraTro: TorraTro,
	) {
		state = 1
		this.favorite = favorite
		this.aliasName = aliasName
		this.aliasDesc = aliasDesc
		this.range = range
		this.context = context
		this.source = source
		this.torraTro = torraTro
	}

	override fun invoke(p1: Any?): Any? =
		when (state) {
			0 -> {
				p1 as Vehicle
				val torraTro = torraTro

				// make sure we have id here
				if (torraTro.getId().isEmpty()) {
					torraTro.setId(UUID.randomUUID().toString())
					val locationId = torraTro.getId()
					(context as IdCallback).invoke(locationId, null, null)
				}

				// Assumes the manager's prop repository is a TorraTroPropSync; any other
				// implementation throws ClassCastException here.
				val propSync = (source as TorraTroManager)
					.torraTroPropRep as TorraTroPropSync

				// This fresh prop, keyed by vehicle id and given the location id, is used only by
				// LocationSaveAction.
				val prop = TorraTroProp(p1.id)
				prop.id = torraTro.getId()

				val observable = propSync.getProp(p1.id, torraTro.getId())

				// The lookup runs on LazyInstances.TERTIARY, and invoke returns Unit at once
				// without waiting for it.
				observable.subscribeOn(LazyInstances.TERTIARY)
					.subscribe(
						SwitchingCallback(
							VehicleAliasUpdater(
								favorite,
								aliasName,
								aliasDesc,
								range,
								propSync,
								p1.id,
								torraTro,
							),
							11,
						),
						SwitchingCallback(
							LocationSaveAction(
								prop,
								propSync,
								p1.id,
								torraTro,
								favorite,
								aliasName,
								aliasDesc,
								range,
							),
							12,
						),
					)
				Unit
			}

			else -> {
				// p1 is changed in place, so the same object carries the new alias fields into
				// both uploadRevision and saveProp.
				p1 as TorraTroProp
				p1.fav = favorite
				p1.aliasName = aliasName
				p1.aliasDesc = aliasDesc
				p1.range = range
				(context as TorraTroPropSync).uploadRevision(source as String, torraTro, p1)
				context.saveProp(p1).subscribe()
				Unit
			}
		}
}
