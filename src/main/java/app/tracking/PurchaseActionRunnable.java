/*
 * Runs one of two unrelated actions chosen by actionType, casting target and payload to match.
 * Type 0 treats target as a LocationServicePresenter and payload as a vehicle id. If a trip is
 * current, it completes pauseTrigger when the vehicle matches; with no trip, it resets the
 * presenter. Any other type treats target as a PurchaseWorkScheduler and enqueues verification of
 * payload as a PurchaseDto.
 */
package app.tracking;

import app.actions.ActionRunnable;

import pl.taltaza.motolog.common.dal.purchase.PurchaseDto;
import pl.taltaza.motolog.common.model.trip.Trip;

import purchase.PurchaseWorkScheduler;

public final class PurchaseActionRunnable implements ActionRunnable {
   public final int actionType;
   public final Object target;
   public final Object payload;

   public PurchaseActionRunnable(int actionType, Object target, Object payload) {
      this.actionType = actionType;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      Object payload = this.payload;
      Object target = this.target;
      switch(this.actionType) {
      case 0:
         LocationServicePresenter presenter = (LocationServicePresenter)target;
         Trip trip = presenter.currentTrip;
         if (trip != null) {
            String vehicleId = (String)payload;
            // A null vehicle id matches any trip
            if ((vehicleId == null || vehicleId.equals(trip.getVehicleId())) && !presenter.pauseTrigger.hasComplete() && !presenter.pauseTrigger.hasThrowable()) {
               presenter.pauseTrigger.onComplete();
            }
         } else {
            presenter.resetTrip();
         }
         return;
      default:
         int defaultFlags = PurchaseWorkScheduler.DEFAULT_FLAGS;
         ((PurchaseWorkScheduler)target).enqueuePurchaseVerification((PurchaseDto)payload);
      }

   }
}
