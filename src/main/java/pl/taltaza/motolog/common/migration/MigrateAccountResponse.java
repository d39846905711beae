/*
 * Wraps the single outcome of an account migration attempt as one of the enum values below. The
 * result stays null when the no-argument constructor is used and no setter is called.
 */
package pl.taltaza.motolog.common.migration;

public class MigrateAccountResponse {
    private AccountMigrationResult accountMigrationResult;

    public MigrateAccountResponse() {
    }

    public AccountMigrationResult getAccountMigrationResult() {
        return accountMigrationResult;
    }

    public void setAccountMigrationResult(AccountMigrationResult accountMigrationResult) {
        this.accountMigrationResult = accountMigrationResult;
    }

    public MigrateAccountResponse(AccountMigrationResult accountMigrationResult) {
        this.accountMigrationResult = accountMigrationResult;
    }

    /**
     * Copies only the enum reference; enum constants are shared singletons, so the copy and source
     * stay independent. A null argument throws NullPointerException.
     */
    public MigrateAccountResponse(MigrateAccountResponse response) {
        this.accountMigrationResult = response.accountMigrationResult;
    }

    /**
     * Fixed set of outcomes a migration attempt can report.
     */
    public enum AccountMigrationResult {
        ACCOUNT_MIGRATED,
        ACCOUNT_ALREADY_MIGRATED,
        ACCOUNT_ALREADY_MIGRATED_DIFFERENT_USER,
        INVALID_CREDENTIALS,
        FAILED
    }
}
