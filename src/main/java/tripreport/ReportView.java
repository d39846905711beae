/*
 * View contract for the report screen. It offers navigation, message, warning and refresh calls,
 * plus RxJava subjects and observables for tags, vehicles, text fields, dates and the report.
 */
package tripreport;

public interface ReportView {
  void goBack();

  void showMessage(String text);

  void showWarning(String text);

  void refresh();

  io.reactivex.subjects.BehaviorSubject getTagSource();

  io.reactivex.subjects.BehaviorSubject getVehicleSource();

  io.reactivex.Observable getSummaryField();

  io.reactivex.Observable getNoteField();

  io.reactivex.Observable getFilterField();

  io.reactivex.Observable getEndDateField();

  io.reactivex.Observable getStartDateField();

  io.reactivex.subjects.PublishSubject getReport();
}
