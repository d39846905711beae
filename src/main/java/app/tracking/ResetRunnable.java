/*
 * Sets one of the presenter's pause counters back to zero when run. Kind 0 emits 0 on
 * pauseTimeSubject, and any other kind emits 0 on pauseDurationSubject; both are reached through
 * the coordinator's locationPresenter. StateChangeHandler attaches it with doFinally, using kind 0
 * in its first mode and kind 1 otherwise.
 */
package app.tracking;

import app.actions.ActionRunnable;

public final class ResetRunnable implements ActionRunnable {
   public final int kind;
   public final TripCoordinator viewModel;

   public ResetRunnable(TripCoordinator viewModel, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0: {
            LocationServicePresenter presenter = viewModel.locationPresenter;
            Long zero = 0L;
            presenter.pauseTimeSubject.onNext(zero);
            return;
         }
         default: {
            LocationServicePresenter presenter = viewModel.locationPresenter;
            Long zero = 0L;
            presenter.pauseDurationSubject.onNext(zero);
            return;
         }
      }
   }
}
