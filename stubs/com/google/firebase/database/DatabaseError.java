// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database). The in-memory
// tree never fails, so errors exist only where code builds them.
package com.google.firebase.database;

public class DatabaseError {
    public static final int DISCONNECTED = -4;
    public static final int PERMISSION_DENIED = -3;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Firebase gives each code its own fixed message; this stub writes only "Database error" and
     * the number.
     */
    public static DatabaseError fromCode(int code) {
        return new DatabaseError(code, "Database error " + code);
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return "";
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
