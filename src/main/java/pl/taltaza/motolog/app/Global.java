package pl.taltaza.motolog.app;

/**
 * Names shared by the older sync: the authority of the bills' sync provider (the reminders' one is
 * "pl.taltaza.motolog.ProviderReminders").
 */
public final class Global {
    public static final String AUTHORITY = "pl.taltaza.motolog.ProviderBills";

    private Global() {
    }
}
