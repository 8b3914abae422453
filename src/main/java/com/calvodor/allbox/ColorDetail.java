/*
 * Holds one colour entry as Gson maps it from JSON. It links a colour code and type to an
 * organisation and type id, with a modification stamp, all kept as strings.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

public class ColorDetail {

	@SerializedName("ColorId")
	private String ColorId;

	@SerializedName("OrgId")
	private String OrgId;

	/**
	 * Bound to the JSON key "id", separate from ColorId.
	 */
	@SerializedName("id")
	private String mId;
	
	@SerializedName("ColorType")
	private String ColorType;
	
	@SerializedName("TypeId")
	private String TypeId;
	
	/**
	 * Stored as received; no colour format is parsed here.
	 */
	@SerializedName("ColorCode")
	private String ColorCode;
	
	@SerializedName("ModifyOn")
	private String ModifyOn;

	/**
	 * ColorCode comes before TypeId here, while the fields list TypeId first; every argument is a
	 * String, so a swapped pair still compiles.
	 */
	public ColorDetail(String ColorId, String OrgId, String Id,
			String ColorType, String ColorCode,String TypeId,String ModifyOn) {

		this.setColorId(ColorId);
		this.setColorType(ColorType);
		this.setId(Id);
		this.setOrgId(OrgId);
		this.setColorCode(ColorCode);
		this.setTypeId(TypeId);
		this.setModifyOn(ModifyOn);

	}

	
	public String getModifyOn() {
		return ModifyOn;
	}
	
	public final void setModifyOn(String ModifyOn) {
		this.ModifyOn = ModifyOn;
	}
	
	public final void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public String getColorId() {
		return ColorId;
	}

	public final void setColorId(String TColorId) {
		this.ColorId = TColorId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public final void setOrgId(String TOrgId) {
		this.OrgId = TOrgId;
	}
	
	public String getColorType() {
		return ColorType;
	}
	
	public final void setColorType(String TColorType) {
		this.ColorType = TColorType;
	}
	
	public String getTypeId() {
		return TypeId;
	}
	
	public final void setTypeId(String TTypeId) {
		this.TypeId = TTypeId;
	}
	
	public String getColorCode() {
		return ColorCode;
	}
	
	public final void setColorCode(String TColorCode) {
		this.ColorCode = TColorCode;
	}
	
	
}
