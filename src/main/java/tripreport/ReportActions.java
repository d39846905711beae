package tripreport;

import pl.taltaza.motolog.app.ui.common.ModelPresenter;

/**
 * The fiscal screen's presenter (FiscalEditPresenter); the rate rows remove their rate through it.
 */
public interface ReportActions extends ModelPresenter {
  void removeRate(String tagRateUuid, String rateUuid);
}
