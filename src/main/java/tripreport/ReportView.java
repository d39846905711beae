package tripreport;

/**
 * Message methods take display text. Every getter takes no arguments.
 */
public interface ReportView {
  void goBack();

  void showMessage(String text);

  void showWarning(String text);

  void refresh();

  s5.b getTagSource();

  s5.b getVehicleSource();

  Q4.s_2 getSummaryField();

  Q4.s_2 getNoteField();

  Q4.s_2 getFilterField();

  Q4.s_2 getEndDateField();

  Q4.s_2 getStartDateField();

  s5.f getReport();
}
