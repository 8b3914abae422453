package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a user's linked email. id, UserId and EmailID map to keys of the same name, but
 * Type maps to "stype".
 */
public class linkemail {

    /**
     * Item id
     */
	@SerializedName("id")
    private String mId;

    /**
     * Item UserId
     */
    @SerializedName("UserId")
    private String UserId;
    
    /**
     * Item EmailID
     */
    @SerializedName("EmailID")
    private String EmailID;

    /**
     * Item Type
     */
    @SerializedName("stype")
    private String Type;
    /**
     * linkemail constructor
     */
    public linkemail() {
    }

    @Override
    public String toString() {
        // Returns the UserId, which may be null.
        return getUserId();
    }

    /**
     * Initializes a new linkemail; the Id argument is not stored
     *
     * @param UserId
     *            The item UserId
     * @param EmailID
     *            The item EmailID
     * @param Id
     *            Not used
     * @param Type
     *            The item Type
     */
    public linkemail(String UserId, String EmailID,String Id,String Type) {
        // Goes through the final setters so a subclass cannot intercept construction. mId stays
        // null until setId is called.
        this.setUserId(UserId);
        this.setEmailID(EmailID);
        this.setType(Type);
    }

    /**
     * Returns the item UserId
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * Sets the item UserId
     * 
     * @param UserId
     *            UserId to set
     */
    public final void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /**
     * Returns the item EmailID
     */
    public String getEmailID() {
        return EmailID;
    }

    /**
     * Sets the item EmailID
     * 
     * @param EmailID
     *            EmailID to set
     */
    public final void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    /**
     * Returns the item id
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets the item id
     *
     * @param id
     *            id to set
     */
    public final void setId(String id) {
        mId = id;
    }
    
    /**
     * Returns the item Type
     */
    public String getType() {
        return Type;
    }

    /**
     * Sets the item Type
     * 
     * @param Type
     *            Type to set
     */
    public final void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Two objects are equal only by id. Two objects with null ids are equal even if their other
     * fields differ. hashCode is not overridden, so hash-based collections do not follow this
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof linkemail)) {
            return false;
        }
        String otherId = ((linkemail) o).mId;
        return mId == null ? otherId == null : mId.equals(otherId);
    }
}
