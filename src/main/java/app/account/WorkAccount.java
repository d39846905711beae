/*
 * Holds one static API handle, built once at class load from the name "WorkAccount.API", a
 * WorkAccountClientBuilder and a new h_2 key. The class cannot be instantiated.
 */
package app.account;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.auth.zzal;

public class WorkAccount {

    public static final i workAccountApi;

    private WorkAccount() {
    }

    static {
        h_2 key = new h_2();
        WorkAccountClientBuilder builder = new WorkAccountClientBuilder();
        workAccountApi = new i("WorkAccount.API", builder, key);
        new zzal();
    }
}
