/*
 * Carries purchase data together with its signature. Equality is by value on both strings, so two
 * instances with the same pair compare equal and hash alike.
 */
package pl.taltaza.motolog.common.dal.purchase;

public class PurchaseDto {

    private String purchaseData;
    private String dataSignature;

    public PurchaseDto() { }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a PurchaseDto.
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseDto that = (PurchaseDto) o;

        // Null-safe comparison: two nulls match, but a null and a non-null value do not.
        if (purchaseData != null ? !purchaseData.equals(that.purchaseData) : that.purchaseData != null)
            return false;
        return dataSignature != null ? dataSignature.equals(that.dataSignature) : that.dataSignature == null;
    }

    public String getDataSignature() {
        return dataSignature;
    }
    public String getPurchaseData() {
        return purchaseData;
    }

    @Override
    public int hashCode() {
        // Each null field counts as 0; for example, both fields null gives 31 * 0 + 0 = 0.
        int result = purchaseData != null ? purchaseData.hashCode() : 0;
        result = 31 * result + (dataSignature != null ? dataSignature.hashCode() : 0);
        return result;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }
    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    @Override
    public String toString() {
        // Both strings are printed in full inside quotes, and a null prints as null.
        final StringBuffer sb = new StringBuffer("PurchaseDto{");
        sb.append("purchaseData='").append(purchaseData).append('\'');
        sb.append(", dataSignature='").append(dataSignature).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
