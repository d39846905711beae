package pl.taltaza.motolog.common.network.uploadtoken;

/**
 * Asks the backend for a storage upload token for one vehicle's file (an empty fileId asks for the
 * vehicle as a whole).
 */
public class UploadTokenRequest {
    private String vehicleId;
    private String fileId;

    public UploadTokenRequest() {
    }

    public UploadTokenRequest(String vehicleId, String fileId) {
        this.vehicleId = vehicleId;
        this.fileId = fileId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getFileId() {
        return fileId;
    }
}
