package menu;

/**
 * The More tab's side of the main presenter (TabNavigator joins it with ResumeListener). The menu
 * rows hand their section to the presenter's tab stream; no caller reads a member of this type.
 */
public interface MenuListener {
}
