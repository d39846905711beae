// Stand-in for durdinapps.rxfirebase2.exceptions.RxFirebaseDataException (RxFirebase2).
package durdinapps.rxfirebase2.exceptions;

import com.google.firebase.database.DatabaseError;

public class RxFirebaseDataException extends Exception {
    protected DatabaseError error;

    public RxFirebaseDataException(DatabaseError error) {
        super(error.getMessage());
        this.error = error;
    }

    public DatabaseError getError() {
        return error;
    }
}
