/*
 * Reports how many objects a data migration moved, as a plain mutable integer holder.
 */
package pl.taltaza.motolog.common.migration;

public class MigrateDataResponse {
    /**
     * Public yet also exposed through accessors; defaults to 0 when unset.
     */
    public int migratedObjectsCount;

    public MigrateDataResponse() {
    }

    public int getMigratedObjectsCount() {
        return migratedObjectsCount;
    }

    public void setMigratedObjectsCount(int migratedObjectsCount) {
        this.migratedObjectsCount = migratedObjectsCount;
    }

    public MigrateDataResponse(int migratedObjectsCount) {
        this.migratedObjectsCount = migratedObjectsCount;
    }
}
