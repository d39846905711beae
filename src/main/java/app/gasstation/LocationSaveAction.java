/*
 * Applies edited settings to a TorraTroProp and then persists it. When invoked, it copies
 * favorite, alias name and description, range, and both formatted coordinates onto locationProp,
 * passes the updated prop to target.uploadRevision, and then runs target.save(...).h().
 */
package app.gasstation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.consumers.NumberFormatter;

import pl.taltaza.motolog.common.model.gasstation.TorraTro;
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp;

public final class LocationSaveAction implements Function1 {
   public final boolean favorite;
   public final String aliasName;
   public final String aliasDesc;
   public final int range;
   public final TorraTroProp locationProp;
   public final TorraTro torraTro;
   public final String stationId;
   public final TorraTroPropSync target;

   public LocationSaveAction(TorraTroProp locationProp, TorraTroPropSync target, String stationId, TorraTro torraTro, boolean favorite, String aliasName, String aliasDesc, int range) {
      this.locationProp = locationProp;
      this.target = target;
      this.stationId = stationId;
      this.torraTro = torraTro;
      this.favorite = favorite;
      this.aliasName = aliasName;
      this.aliasDesc = aliasDesc;
      this.range = range;
   }

   @Override
   public final Object invoke(Object value) {
      // The argument must be a Throwable or null; anything else throws ClassCastException before
      // locationProp is touched.
      Throwable err = (Throwable) value;
      this.locationProp.setFav(this.favorite);
      this.locationProp.setAliasName(this.aliasName);
      this.locationProp.setAliasDesc(this.aliasDesc);
      this.locationProp.setRange(this.range);
      // The coordinates come from torraTro, not from locationProp, and pass through
      // NumberFormatter.formatPercent before being stored in the short fields.
      double lat = this.torraTro.getLat();
      this.locationProp.setLatShort(NumberFormatter.formatPercent(lat));
      double lng = this.torraTro.getLng();
      this.locationProp.setLngShort(NumberFormatter.formatPercent(lng));
      // The upload must come after every setter, because moving it earlier would send the prop's
      // previous values; saving runs last.
      this.target.uploadRevision(this.stationId, this.torraTro, this.locationProp);
      this.target.save(this.locationProp).h();
      return Unit.INSTANCE;
   }
}
