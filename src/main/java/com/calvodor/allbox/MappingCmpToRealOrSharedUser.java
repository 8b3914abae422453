/*
 * Holds one shared-member record and its organization details, with every value kept as a String
 * and filled by Gson from the JSON keys named in each @SerializedName. Values come in through the
 * setters or the nine-argument constructor. That constructor never sets SharedType, IMEINo or
 * UserId, so they stay null until their setters are called. Identity rests on the JSON "id" value
 * alone: equals and hashCode both use mId, so two records with the same id count as one in sets
 * and maps, whatever their other fields hold.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

/*Class for Store Shared member Details
 * */
public class MappingCmpToRealOrSharedUser {
	
	@SerializedName("ImagePath")
	private String ImagePath;
	
	@SerializedName("IsInstall")
	private String IsInstall;
	
	@SerializedName("SharedType")
	private String SharedType;
	
	@SerializedName("IMEINo")
    private String IMEINo;
	
	@SerializedName("UserId")
	private String UserId;
	
	@SerializedName("OrgId")
	private String OrgId;
	
	/**
	 * Stored under the JSON key "id"; it is the only field that equals and hashCode read.
	 */
	@SerializedName("id")
	private String mId;
	
	@SerializedName("SharedUserId")
	private String SharedUserId;
	
	@SerializedName("OrgShortName")
	private String OrgShortName;
	
	public String getOrgShortName() {
		return OrgShortName;
	}

	public final void setOrgShortName(String tOrgShortName) {
		OrgShortName = tOrgShortName;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public final void setImagePath(String tImagePath) {
		ImagePath = tImagePath;
	}

	@SerializedName("OrganizationName")
	private String  OrganizationName;
	
	public String getOrganizationName() {
		return OrganizationName;
	}

	public final void setOrganizationName(String tOrganizationName) {
		OrganizationName = tOrganizationName;
	}

	@SerializedName("ImgUpdateDt")
	private String  ImgUpdateDt;
	
	public String getImgUpdateDt() {
		return ImgUpdateDt;
	}

	public final void setImgUpdateDt(String tImgUpdateDt) {
		ImgUpdateDt = tImgUpdateDt;
	}

	@SerializedName("RecUpdateDt")
	private String  RecUpdateDt;
	
	public String getRecUpdateDt() {
		return RecUpdateDt;
	}

	public final void setRecUpdateDt(String tRecUpdateDt) {
		RecUpdateDt = tRecUpdateDt;
	}

	/**
	 * Gson can build instances through this no-argument constructor and then fill the fields by
	 * reflection.
	 */
	public MappingCmpToRealOrSharedUser() {

    }
	
	 /**
	  * Returns only the IsInstall value, which is null when it was never set.
	  */
	 @Override
     public String toString() { 
		 return getIsInstall();
	 }
	
	
	/**
	 * The setters called here are final, so no subclass override runs during construction. The
	 * argument order differs from the field order, with Id third and OrgShortName last.
	 */
	public MappingCmpToRealOrSharedUser(String IsInstall,String SharedUserId,String Id,String OrgId,String ImgUpdateDt,String RecUpdateDt,String OrganizationName,String ImagePath,String OrgShortName) {
      this.setIsInstall(IsInstall);
      this.setSharedUserId(SharedUserId);
      this.setId(Id);
      this.setOrgId(OrgId);
      this.setImgUpdateDt(ImgUpdateDt);
      this.setRecUpdateDt(RecUpdateDt);
      this.setOrganizationName(OrganizationName);
      this.setImagePath(ImagePath);
      this.setOrgShortName(OrgShortName);
  }
	
	 public String getIsInstall(){
	   	 
		  return this.IsInstall;
	    }

	 public final void setSharedType(String SharedTypes){
		 this.SharedType=SharedTypes;
	 }

	public String getSharedType(){
	   	 
		 return this.SharedType;
		 
	}

	 
	 public final void setIMEINo(String IMEINos){
		 this.IMEINo=IMEINos;
	 }
	 public String getIMEINo(){
		return this.IMEINo;
	 }
	 
	 public String getUserId(){
	    	 
		 return this.UserId;
		 
	 }
	 public final void setUserId(String UserIds){
		 this.UserId=UserIds;
	 }

	 public final void setIsInstall(String tIsInstall) {
		IsInstall = tIsInstall;
	}
	 
	 public String getOrgId(){
		 return this.OrgId;
	 }
	 
	 public final void setOrgId(String OrgIds){
		 this.OrgId=OrgIds;
	 }
	 public String getId(){
	    	 
		 return this.mId;
		 
	 }

	 public final void setId(String id) {
		 this.mId = id;
	}
	 
	 public String getSharedUserId(){
		 return this.SharedUserId; 
	 }
	
	 
	 public final void setSharedUserId(String id) {
		 this.SharedUserId = id;
	 }

	/**
	 * Two records are equal when both ids are null or the ids match by String.equals. Any other
	 * type, or null, gives false because instanceof is false for it.
	 */
	@Override
    public boolean equals(Object o) {
        if (!(o instanceof MappingCmpToRealOrSharedUser)) {
            return false;
        }
        String otherId = ((MappingCmpToRealOrSharedUser) o).mId;
        return mId == null ? otherId == null : mId.equals(otherId);
    }

	/**
	 * Matches equals: a null id hashes to 0, and any other id uses its String hash.
	 */
	@Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
 
  }
