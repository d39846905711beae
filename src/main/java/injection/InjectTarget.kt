package injection

/** What a screen's inject is handed: the component it is filled from. */
interface InjectTarget
