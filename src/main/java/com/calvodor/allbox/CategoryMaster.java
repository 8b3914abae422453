/*
 * Holds one category row as Gson maps it from JSON. It carries the category id and name, a type,
 * tag fields and a modification stamp, all as plain strings with accessors.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

public class CategoryMaster {

	@SerializedName("CategoryId")
	private String CategoryId;

	@SerializedName("CategoryName")
	private String CategoryName;

	/**
	 * Bound to the JSON key "id", separate from CategoryId.
	 */
	@SerializedName("id")
	private String mId;
	
	/**
	 * Kept as a raw string; no date format is parsed or checked here.
	 */
	@SerializedName("ModifyOn")
	private String ModifyOn;
	
	@SerializedName("CateType")
	private String CateType;
	
	@SerializedName("TypeName")
	private String TypeName;
	
	@SerializedName("TagId")
	private String TagId;
	
	@SerializedName("Tagsname")
	private String Tagsname;
	

	/**
	 * The parameter order differs from the field order: Id is third and ModifyOn is last. Callers
	 * must pass values in this exact order, because every parameter is a String and a swap still
	 * compiles.
	 */
	public CategoryMaster(String CategoryId, String CategoryName, String Id,
			String CateType, String TypeName,String TagId,String Tagsname,String ModifyOn) {

		this.setId(Id);
		this.setCategoryId(CategoryId);
		this.setId(Id);
		this.setCategoryName(CategoryName);
		this.setCateType(CateType);
		this.setTypeName(TypeName);
		this.setTagId(TagId);
		this.setTagsname(Tagsname);
		this.setModifyOn(ModifyOn);

	}

	public String getId() {
		return mId;
	}

	public final void setId(String id) {
		mId = id;
	}
	
	
	public String getModifyOn() {
		return ModifyOn;
	}
	
	public final void setModifyOn(String ModifyOn) {
		this.ModifyOn = ModifyOn;
	}
	public String getCategoryId() {
		return CategoryId;
	}

	public final void setCategoryId(String CategoryId) {
		this.CategoryId = CategoryId;
	}
	
	public String getCategoryName() {
		return CategoryName;
	}
	
	public final void setCategoryName(String CategoryName) {
		this.CategoryName = CategoryName;
	}
	
	
	public String getCateType() {
		return CateType;
	}
	
	public final void setCateType(String CateType) {
		this.CateType = CateType;
	}
	
	public String getTypeName() {
		return TypeName;
	}

	public final void setTypeName(String TypeName) {
		this.TypeName = TypeName;
	}
	
	public String getTagId() {
		return TagId;
	}

	public final void setTagId(String TagId) {
		this.TagId = TagId;
	}
	
	public String getTagsname() {
		return Tagsname;
	}

	public final void setTagsname(String Tagsname) {
		this.Tagsname = Tagsname;
	}
	
	

}
