package pl.taltaza.motolog.app.data.user;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import io.reactivex.Single;
import pl.taltaza.base.common.dal.user.User;
import pl.taltaza.motolog.app.data.update.UpdateFunction;

/** The older application's users, by id. */
public class UserRepository {
    private final Map<String, User> users = new HashMap<>();

    /** The stored user, updated; an error when none is stored and create is false. */
    public synchronized Single<User> update(User user, UpdateFunction<User> update, boolean create) {
        User stored = users.get(user.getId());
        if (stored == null && !create) {
            return Single.error(new NoSuchElementException(user.getId()));
        }
        User updated = update.apply(stored);
        users.put(updated.getId(), updated);
        return Single.just(updated);
    }

    public synchronized void save(User user) {
        users.put(user.getId(), user);
    }
}
