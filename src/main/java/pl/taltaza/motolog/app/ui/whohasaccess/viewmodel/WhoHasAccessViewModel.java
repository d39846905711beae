package pl.taltaza.motolog.app.ui.whohasaccess.viewmodel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The older sharing list's model: its rows (a user and the access level given to them) and the
 * rows tapped.
 */
public class WhoHasAccessViewModel {
    private final PublishSubject<PermissionItem> clicks = PublishSubject.create();
    private final BehaviorSubject<List<PermissionItem>> permissions = BehaviorSubject.createDefault(new ArrayList<>());
    private final PublishSubject<String> messages = PublishSubject.create();
    private final PublishSubject<PermissionItem> addPeopleDialogRequests = PublishSubject.create();
    private final PublishSubject<Long> collaboratorsLimitReached = PublishSubject.create();

    /** The rows: the users given access. */
    public Observable<List<PermissionItem>> permissions() {
        return permissions;
    }

    /** Messages to show the user. */
    public Observable<String> messages() {
        return messages;
    }

    /** Asks for the add-people dialog, for a new row. */
    public void onAddPeopleClicked() {
        addPeopleDialogRequests.onNext(new PermissionItem("", "read"));
    }

    public Observable<PermissionItem> addPeopleDialogRequests() {
        return addPeopleDialogRequests;
    }

    /** The number of collaborators allowed, each time adding one more would pass it. */
    public Observable<Long> collaboratorsLimitReached() {
        return collaboratorsLimitReached;
    }

    public void onPermissionClicked(PermissionItem item) {
        clicks.onNext(item);
    }

    public Observable<PermissionItem> permissionClicks() {
        return clicks;
    }

    public static class PermissionItem {
        private final String userId;
        private final String accessLevel;

        public PermissionItem(String userId, String accessLevel) {
            this.userId = userId;
            this.accessLevel = accessLevel;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccessLevel() {
            return accessLevel;
        }
    }
}
