package pl.taltaza.motolog.app.ui.whohasaccess.viewmodel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The older sharing list's model: its rows (a user and the access level given to them) and the
 * rows tapped.
 */
public class WhoHasAccessViewModel {
    private final PublishSubject<PermissionItem> clicks = PublishSubject.create();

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
