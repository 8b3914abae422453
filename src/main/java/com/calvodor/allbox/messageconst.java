/*
 * Holds one message or bill record as plain String fields, with a getter and setter for each. The
 * 25-argument constructor fills every field except FileName, SubMemId, BillDates and BillNo; those
 * are set only through their setters. The no-argument constructor leaves all fields null for
 * setter-based filling. toString returns the message id.
 */
package com.calvodor.allbox;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * members changes it, and previously serialized instances then fail to deserialize.
 */
public class messageconst implements Serializable {
	
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	
	/**
	 * Every value, including Amount, IsPaid and the dates, is kept as text; no parsing or
	 * validation is done here.
	 */
	private String MessageId;
	private String OrgId;
	private String CatName;
	private String Title;
	private String catId;
	/**
	 * SubCatType and SubCateType are separate fields, each filled from its own constructor
	 * argument.
	 */
	private String SubCatType;
	private String SubCateTypeId;
	private String Detail;
	private String FilePath;
	private String Tags;
	private String MsgDate;
	private String IsDeleted;
	/**
	 * Read and written through getType and setType.
	 */
	private String Types;
	private String CategoryId;
	private String CategoryName;
	private String SubCateType;
	private String CreatedOn;
	private String UserId;
	private String FromDate;
	private String ToDate;
	private String DueDate;
	private String ModifyOn;
	private String Amount;
	private String IsPaid;
	private String RanUniqNo;
	private String FileName;
	private String SubMemId;
	private String BillDates;
	private String BillNo;
	
	public final String getSubMemId() {
		return SubMemId;
	}
	public final void setSubMemId(String subMemIds) {
		SubMemId = subMemIds;
	}
	public final String getBillDates() {
		return BillDates;
	}
	public final void setBillDates(String billDates) {
		BillDates = billDates;
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public messageconst()
	{
		
	}
	/**
	 * Returns null when the message id was never set.
	 */
	public String toString()
    {
		return getMessageId();           
    }
	
	/**
	 * All 25 parameters are Strings in an order unlike the field order, for example title sixth
	 * and org id twelfth, so swapped arguments still compile.
	 */
	public messageconst(String messageId, String catId, String catName,
			String subCatType, String subCateTypeId, String tTitle,
			String tDetail, String tFilePath, String tTags, String tMsgDate,
			String tIsDeleted,String TOrgId,String Types,String CategoryId,String CategoryName,String SubCateType,
			String CreatedOn,String UserId,String FromDate,String ToDate,String DueDate,String ModifyOn,
			String Amount,String IsPaid,String RanUniqNo)
	{	
		// These setters are final, so a subclass cannot override them and run its code on a
		// half-built object.
		setMessageId(messageId);
	    setcatId(catId);
	    setCatName(catName);
	    setSubCatType(subCatType);
	    setSubCateTypeId(subCateTypeId);
	    setTitle(tTitle);
	    setDetail(tDetail);
	    setFilePath(tFilePath);
	    setTags(tTags);
	    setMsgDate(tMsgDate);
	    setIsDeleted(tIsDeleted);
	    setOrgId(TOrgId);
	    setType(Types);
	    setCategoryId(CategoryId);
	    setCategoryName(CategoryName);
	    setSubCateType(SubCateType);
	    setCreatedOn(CreatedOn);	    
	    setUserId(UserId);
	    setFromDate(FromDate);
	    setToDate(ToDate);
	    setDueDate(DueDate);
	    setModifyOn(ModifyOn);
	    setAmount(Amount);
	    setIsPaid(IsPaid);
	    setRanUniqNo(RanUniqNo);
	}
	
	public final String getType() {
		return Types;
	}
	public final void setType(String type) {
		Types = type;
	}

	public final String getCategoryId() {
		return CategoryId;
	}
	public final void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public final String getCategoryName() {
		return CategoryName;
	}
	public final void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public final String getSubCateType() {
		return SubCateType;
	}
	public final void setSubCateType(String subCateType) {
		SubCateType = subCateType;
	}
	public final String getCreatedOn() {
		return CreatedOn;
	}
	public final void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public final String getUserId() {
		return UserId;
	}
	
	public final void setUserId(String userId) {
		UserId = userId;
	}
	public final String getFromDate() {
		return FromDate;
	}
	public final void setFromDate(String fromDate) {
		FromDate = fromDate;
	}
	public final String getToDate() {
		return ToDate;
	}
	public final void setToDate(String toDate) {
		ToDate = toDate;
	}
	public final String getDueDate() {
		return DueDate;
	}
	public final void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	public final String getModifyOn() {
		return ModifyOn;
	}
	public final void setModifyOn(String modifyOn) {
		ModifyOn = modifyOn;
	}
	public final String getAmount() {
		return Amount;
	}
	public final void setAmount(String amount) {
		Amount = amount;
	}
	public final String getIsPaid() {
		return IsPaid;
	}
	public final void setIsPaid(String isPaid) {
		IsPaid = isPaid;
	}
	public final String getRanUniqNo() {
		return RanUniqNo;
	}
	public final void setRanUniqNo(String ranUniqNo) {
		RanUniqNo = ranUniqNo;
	}
	/**
	 * Unlike most accessors, this getter and the other plain getters below are not final, so
	 * subclasses may override them, including the value toString returns.
	 */
	public String getMessageId() {
		return MessageId;
	}
	public final void setOrgId(String tOrgId) {
		OrgId = tOrgId;
	}
	
	public String getOrgId() {
		return OrgId;
	}
	
	public final void setMessageId(String tMessageId) {
		MessageId = tMessageId;
	}
	public final void setTitle(String tTitle) {
		Title = tTitle;
	}
	public String getTitle() {
		return Title;
	}
	/**
	 * catId is a separate field from CategoryId; the constructor fills each from its own argument.
	 */
	public final void setcatId(String tcatId) {
		catId = tcatId;
	}
	public String getcatId() {
		return catId;
	}
	public String getCatName() {
		return CatName;
	}
	public final void setCatName(String tcatName) {
		CatName = tcatName;
	}
	public String getSubCatType() {
		return SubCatType;
	}
	public final void setSubCatType(String tsubcatType) {
		SubCatType = tsubcatType;
	}
	public String getSubCateTypeId() {
		return SubCateTypeId;
	}
	public final void setSubCateTypeId(String tSubCateTypeId) {
		SubCateTypeId = tSubCateTypeId;
	}
	public String getDetail() {
		return Detail;
	}
	public final void setDetail(String tDetail) {
		Detail = tDetail;
	}
	public String getFilePath() {
		return FilePath;
	}
	public final void setFilePath(String tFilePath) {
		FilePath = tFilePath;
	}
	public String getTags() {
		return Tags;
	}
	public final void setTags(String tTags) {
		Tags = tTags;
	}
	public String getMsgDate() {
		return MsgDate;
	}
	public final void setMsgDate(String tMsgDate) {
		MsgDate = tMsgDate;
	}
	public String getIsDeleted() {
		return IsDeleted;
	}
	public final void setIsDeleted(String tIsDeleted) {
		IsDeleted = tIsDeleted;
	}
	
}
