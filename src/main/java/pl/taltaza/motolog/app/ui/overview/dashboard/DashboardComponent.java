/*
 * Combines ReportView and ResumeListener into one type for the dashboard.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard;

import app.lifecycle.ResumeListener;
import tripreport.ReportView;

public interface DashboardComponent extends ReportView, ResumeListener {
}
