package component;

import java.util.HashMap;
import java.util.Map;

/**
 * The class the program uses for each interface or abstract class that it injects, as the
 * modules' {@code @Binds} methods named them.
 */
public final class Implementations {
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        // part 0
        bind(app.dal.mapper.KeyProvider.class, app.user.identity.AppUserInstallationId.class);
        // part 1
        bind(app.bill.BillDataSource.class, app.bill.BillRoomDataSource.class);
        bind(app.dal.fill.FillEntry.class, app.dal.fill.FillRoomDataSource.class);
        bind(app.reminder3.ReminderDao.class, app.reminder3.ReminderLocalDataSource.class);
        bind(torratro.LocalDao.class, torratro.RoomTorraTroRepository.class);
        bind(app.gasstation.TorraTroPropLocalStore.class, app.gasstation.TorraTroPropRoomStore.class);
        bind(app.dispatch.LocalDatabaseAccess.class, app.dispatch.LocalDatabaseProvider.class);
        // part 2
        // part 3
        bind(app.reminder3.ReminderRepository.class, app.reminder3.ReminderRepository2.class);
        // part 5
        // part 7
        bind(app.ui.settings.DisplaySettingsPresenterApi.class, app.ui.settings.DisplaySettingsPresenter2.class);
        // part 9
        // part 11
        bind(app.repo.TripLocalDao.class, app.repo.TripRoomDataSource.class);
    }

    private Implementations() {
    }

    private static void bind(Class<?> type, Class<?> implementation) {
        IMPLEMENTATIONS.put(type, implementation);
    }

    static Class<?> of(Class<?> type) {
        return IMPLEMENTATIONS.get(type);
    }
}
