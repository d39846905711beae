/*
 * Plain model holding three string ids: a feature set, a user and a receiving user. It is filled
 * through the no-argument constructor and the setters.
 */
package pl.taltaza.motolog.common.model.licence;

import pl.taltaza.motolog.common.dal.Model;

public class License implements Model {

    private String featureSetId;
    private String receivingUserId;
    private String userId;

    /**
     * Every field stays null until its setter is called.
     */
    public License() {
    }

    public String getFeatureSetId() {
        return featureSetId;
    }

    public String getReceivingUserId() {
        return receivingUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFeatureSetId(String featureSetId) {
        this.featureSetId = featureSetId;
    }

    public void setReceivingUserId(String receivingUserId) {
        this.receivingUserId = receivingUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints each id in quotes in the form License{userId='…', receivingUserId='…',
     * featureSetId='…'}, with a null id printed as null.
     */
    @Override
    public String toString() {
        return new StringBuffer("License{").append("userId='")
                .append(userId).append("', receivingUserId='")
                .append(receivingUserId)
                .append("', featureSetId='")
                .append(featureSetId)
                .append("'}").toString();
    }
}
