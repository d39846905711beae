/*
 * Marker interface that adds no members beyond those inherited from ResumeListener.
 */
package app.bill.edit;

import app.lifecycle.ResumeListener;

public interface ScheduleItem extends ResumeListener {}
