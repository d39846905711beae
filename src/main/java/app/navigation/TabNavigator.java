/*
 * Combines ResumeListener and MenuListener into one type, adding no members of its own.
 */
package app.navigation;

import app.lifecycle.ResumeListener;
import menu.MenuListener;

public interface TabNavigator extends ResumeListener, MenuListener {
}
