/*
 * Plain data holder for an org-sharing request, mapped to and from JSON by Gson through the
 * @SerializedName keys on its five string fields. The fields are reached only through the getters
 * and setters. Equality and the string form each rest on a single field.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

public class orgsharedrequest {

    /**
     * Item id.
     */
    @SerializedName("id")
    private String mId;

    /**
     * Item EmailID.
     */
    @SerializedName("EmailId")
    private String EmailId;

    /**
     * Item UserId.
     */
    @SerializedName("UserId")
    private String UserId;
    /**
     * Item OrgId.
     */
    @SerializedName("OrgId")
    private String OrgId;
    /**
     * Item SharedUserId.
     */
    @SerializedName("SharedUserId")
    private String SharedUserId;    
    
    /**
     * Constructor for use by serialization.
     */
    public orgsharedrequest() {

    }

    /**
     * Returns the user id, so the string form is null whenever no user id has been set.
     */
    @Override 
    public String toString() 
    {
        return getUserId();
    }

    public orgsharedrequest( String UserId,  String EmailID, String Id,  String OrgIds , String SharedUserIds) 
    {
    	 // The setters are final, so calling them from the constructor always runs the code shown
    	 // here and never a subclass override.
    	 setUserId(UserId);
         setEmailID(EmailID);
         setOrgId(OrgIds);
         setSharedUserId(SharedUserIds);
    }    
    public String getSharedUserId() {
        return SharedUserId;
    }

    public final void setSharedUserId(String SharedUserIds) {
    	SharedUserId= SharedUserIds;
    }
    public String getUserId() {
        return UserId;
    }

    public final void setUserId(String UserIds) {
        UserId= UserIds;
    }
    public String getEmailID() {
        return EmailId;
    }

    public final void setEmailID(String EmailIDs) {
    	EmailId= EmailIDs;
    }
    public String getId() {
        return mId;
    }

    public final void setId(String id) {
        mId = id;
    }
    public String getOrgId() {
        return OrgId;
    }

    public final void setOrgId(String OrgIds) {
        OrgId = OrgIds;
    }
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof orgsharedrequest)) {
            return false;
        }
        // Only mId is compared, so two requests with different user, email or org values count as
        // equal when their ids match, and two requests with null ids are equal.
        String otherId = ((orgsharedrequest) o).mId;
        return mId == null ? otherId == null : mId.equals(otherId);
    }
}
