/*
 * Mutable record of numeric limits plus a role id. The limits cover storage space, file size,
 * collaborators, assignable licences, reverse-geocode requests per month, PDF report trips and
 * recurring expenses. Callers fill it through the setters, then call toMap to get a map of the
 * numeric limits with a server-side modified marker added.
 */
package pl.taltaza.motolog.common.model.allelio;

import firebase.values.FirebaseServerValue;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.taltaza.motolog.common.dal.Model;

public final class AlleLio implements Model {

    /**
     * Limits with no initializer start at 0 and stay there until a setter changes them.
     */
    private long assignableLicences;
    private long fileSizeLimitInBytes;
    private long maxCollaborators;
    /**
     * Starts as an empty string rather than null, so getRoleId returns a non-null value on a fresh
     * instance; toMap leaves the role id out.
     */
    private String roleId = "";
    private long storageSpaceInBytes;
    /**
     * This limit and the next are the only ones with non-zero defaults, 1000 and 3, and they keep
     * those values until a setter replaces them.
     */
    private long pdfReportTripLimit = 1000;
    private long recurringExpenseLimit = 3;
    private long reverseGeocodeRequestsPerMonth;

    public final long getAssignableLicences() {
        return assignableLicences;
    }

    public final long getFileSizeLimitInBytes() {
        return fileSizeLimitInBytes;
    }

    public final long getMaxCollaborators() {
        return maxCollaborators;
    }

    public final long getPdfReportTripLimit() {
        return pdfReportTripLimit;
    }

    public final long getRecurringExpenseLimit() {
        return recurringExpenseLimit;
    }

    public final long getReverseGeocodeRequestsPerMonth() {
        return reverseGeocodeRequestsPerMonth;
    }

    public final String getRoleId() {
        return roleId;
    }

    public final long getStorageSpaceInBytes() {
        return storageSpaceInBytes;
    }

    public final void setAssignableLicences(long assignableLicences) {
        this.assignableLicences = assignableLicences;
    }

    public final void setFileSizeLimitInBytes(long fileSizeLimitInBytes) {
        this.fileSizeLimitInBytes = fileSizeLimitInBytes;
    }

    public final void setMaxCollaborators(long maxCollaborators) {
        this.maxCollaborators = maxCollaborators;
    }

    public final void setPdfReportTripLimit(long pdfReportTripLimit) {
        this.pdfReportTripLimit = pdfReportTripLimit;
    }

    public final void setRecurringExpenseLimit(long recurringExpenseLimit) {
        this.recurringExpenseLimit = recurringExpenseLimit;
    }

    public final void setReverseGeocodeRequestsPerMonth(long reverseGeocodeRequestsPerMonth) {
        this.reverseGeocodeRequestsPerMonth = reverseGeocodeRequestsPerMonth;
    }

    public final void setRoleId(String roleId) {

        this.roleId = roleId;
    }

    public final void setStorageSpaceInBytes(long storageSpaceInBytes) {
        this.storageSpaceInBytes = storageSpaceInBytes;
    }

    /**
     * Builds a new map on each call. It holds the seven numeric limits, each boxed as Long under
     * its field name, followed by the modified entry; the role id is not included.
     */
    public final Map<String, Object> toMap() {
        // LinkedHashMap keeps keys in the order they are put, so the map lists storageSpaceInBytes
        // first and modified last.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("storageSpaceInBytes", Long.valueOf(getStorageSpaceInBytes()));
        map.put("fileSizeLimitInBytes", Long.valueOf(getFileSizeLimitInBytes()));
        map.put("maxCollaborators", Long.valueOf(getMaxCollaborators()));
        map.put("assignableLicences", Long.valueOf(getAssignableLicences()));
        map.put("reverseGeocodeRequestsPerMonth", Long.valueOf(getReverseGeocodeRequestsPerMonth()));
        map.put("pdfReportTripLimit", Long.valueOf(getPdfReportTripLimit()));
        map.put("recurringExpenseLimit", Long.valueOf(getRecurringExpenseLimit()));
        // Server-side placeholder filled in when the map is written
        map.put("modified", FirebaseServerValue.serverValues);
        return map;
    }
}
