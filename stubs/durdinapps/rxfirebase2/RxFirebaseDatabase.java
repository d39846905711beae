// Stand-in for durdinapps.rxfirebase2.RxFirebaseDatabase (RxFirebase2, not served by any registry):
// the same Rx wrappers over the Firebase Realtime Database stand-in in com.google.firebase.database.
package durdinapps.rxfirebase2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class RxFirebaseDatabase {

    /** Every value of the query: the current one at once, then one per change. */
    public static Flowable<DataSnapshot> observeValueEvent(final Query query, BackpressureStrategy strategy) {
        return Flowable.create(emitter -> {
            final ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    emitter.onNext(snapshot);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    emitter.onError(new RxFirebaseDataException(error));
                }
            };
            emitter.setCancellable(() -> query.removeEventListener(listener));
            query.addValueEventListener(listener);
        }, strategy);
    }

    public static Flowable<DataSnapshot> observeValueEvent(Query query) {
        return observeValueEvent(query, BackpressureStrategy.DROP);
    }

    /** The current value of the query; empty when nothing is stored there. */
    public static Maybe<DataSnapshot> observeSingleValueEvent(final Query query) {
        return Maybe.create(emitter -> query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    emitter.onSuccess(snapshot);
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                emitter.onError(new RxFirebaseDataException(error));
            }
        }));
    }

    public static Completable setValue(final DatabaseReference ref, final Object value) {
        // Completes as soon as setValue returns, without waiting on the write's task, unlike
        // RxFirebase2, which completes or fails with the write.
        return Completable.fromAction(() -> ref.setValue(value));
    }

    public static Completable updateChildren(final DatabaseReference ref, final Map<String, Object> updateData) {
        // Likewise completes without waiting for the update's outcome.
        return Completable.fromAction(() -> ref.updateChildren(updateData));
    }
}
