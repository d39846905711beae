/*
 * Marker interface adding no members of its own to ResumeListener.
 */
package app.billing;

import app.lifecycle.ResumeListener;

public interface PlanMarker extends ResumeListener {
}
