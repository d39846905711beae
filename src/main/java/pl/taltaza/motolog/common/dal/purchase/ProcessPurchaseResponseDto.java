/*
 * Response that says whether a purchase was processed successfully; the no-arg constructor leaves
 * success false.
 */
package pl.taltaza.motolog.common.dal.purchase;

public class ProcessPurchaseResponseDto {

    private boolean success;

    public ProcessPurchaseResponseDto(boolean success) {
        this.success = success;
    }
    public ProcessPurchaseResponseDto() { }

    public boolean isSuccess() {
        return success;
    }
}
