package de.tordevo.ereaderengine.iap;

/**
 * This class holds the Amazon user id and marketplace
 */
public class UserIdentity {

    private final String userId;
    private final String marketplace;

    /**
     * get userId
     * @return Amazon userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Both fields are final, and marketplace has no getter, so only the user id is read back.
     */
    public UserIdentity(final String userId, final String marketplace) {

        this.userId = userId;
        this.marketplace = marketplace;

    }
}
