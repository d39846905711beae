/*
 * Retrofit interface for account migration: each method POSTs its request object as the body to
 * its path under migration/ and returns the response type wrapped in u.
 */
package pl.taltaza.motolog.app.network;

import io.reactivex.u;

import pl.taltaza.motolog.common.migration.MigrateAccountRequest;
import pl.taltaza.motolog.common.migration.MigrateAccountResponse;
import pl.taltaza.motolog.common.migration.MigrateDataRequest;
import pl.taltaza.motolog.common.migration.MigrateDataResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MigrationEndpoint {

    @POST("migration/migrateAccount")
    u<MigrateAccountResponse> migrateAccount(@Body MigrateAccountRequest migrationRequest);

    @POST("migration/migrateData")
    u<MigrateDataResponse> migrateData(@Body MigrateDataRequest migrationRequest);
}
