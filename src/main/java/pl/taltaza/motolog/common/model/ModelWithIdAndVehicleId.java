/*
 * Joins ModelWithId and AutoModeContract, restates the vehicle id accessors as overrides, and adds
 * a deleted flag.
 */
package pl.taltaza.motolog.common.model;

import pl.taltaza.motolog.common.dal.ModelWithId;

import contract.AutoModeContract;

public interface ModelWithIdAndVehicleId extends ModelWithId, AutoModeContract {
    boolean getDeleted();

    @Override
    String getVehicleId();

    void setDeleted(boolean deleted);

    @Override
    void setVehicleId(String vehicleId);
}
