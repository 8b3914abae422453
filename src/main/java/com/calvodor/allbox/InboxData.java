/*
 * Holds one inbox entry as plain fields with getters and setters, mostly Strings, plus a few Date,
 * Integer and boolean values. It can also carry references to Android views (a TextView, an
 * ImageView and a RelativeLayout), so an entry can be tied to the row widgets that show it. No
 * method validates or converts anything; each setter stores its argument as given and each getter
 * returns it.
 */
package com.calvodor.allbox;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class InboxData{
	private String FileName;

	public String getGrpName() {
		return GrpName;
	}

	public void setGrpName(String grpName) {
		GrpName = grpName;
	}

	private String GrpName;
	public String getIsAll() {
	return IsAll;
}

public void setIsAll(String isAll) {
	IsAll = isAll;
}

	private String IsAll;

	private String BillNo;
	public Integer getPkid() {
		return Pkid;
	}

	public void setPkid(Integer pkid) {
		Pkid = pkid;
	}

	/**
	 * Integer rather than int, so it is null until setPkid is called.
	 */
	private Integer Pkid;

public Date getCreatedOns() {
	return CreatedOns;
}

public void setCreatedOns(Date createdOns) {
	CreatedOns = createdOns;
}

	/**
	 * A java.util.Date, separate from the String CreatedOn field below; each has its own getter
	 * and setter and neither is derived from the other.
	 */
	private Date CreatedOns;
	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	/**
	 * Returns the stored TextView reference as set, or null if it was never set.
	 */
	public TextView getTxtTitle() {
		return txtTitle;
	}

	public void setTxtTitle(TextView txtTitle) {
		this.txtTitle = txtTitle;
	}

	private String StartDate;
	private TextView txtTitle;
	/**
	 * View references start as null and stay null until a setter assigns them.
	 */
	private ImageView img=null; 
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
	 * Exposed through getTableView and setTableView, not through accessors named after the field.
	 */
	private RelativeLayout RelClose=null;
	/**
	 * Both check flags default to false; isChecked and isfChecked are independent and nothing here
	 * sets one from the other.
	 */
	private boolean isChecked=false;
	private boolean isfChecked=false;
	/**
	 * IsPaid, like IsRead and IsAll, is kept as a String rather than a boolean, so callers compare
	 * text values.
	 */
	private String IsPaid;
	private String Amount;
	private String ModifyOn;
	private String RanUniqNo;
	/**
	 * Read and written through getType and setType.
	 */
	private String Types;
	private String DueDate;
	private String CategoryId;
	private String CategoryName;
	private String SubCateType;
	private String SubCateTypeId;
	private String FromDate;
	private String ToDate;
	private String Detail;
	private String CreatedOn;
	private String UserId;
	private String Tags;
	private String FilePath;
	private String StartTime;
	private String EndTime;
	private String IsRead;
	private String BillDates;
	private String Where;
	private String SubMemId;
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Defaults to false and has its own isActive and setActive pair.
	 */
	private boolean active;


	/**
	 * Accessors marked final cannot be overridden in a subclass, unlike the non-final ones such as
	 * getPkid.
	 */
	public final String getBillDates() {
		return BillDates;
	}

	public final void setBillDates(String billDates) {
		this.BillDates = billDates;;
	}

	public final String getSubMemId() {
		return SubMemId;
	}

	public final void setSubMemId(String subMemId) {
		this.SubMemId = subMemId;;
	}

	public final String getIsRead() {
		return IsRead;
	}

	public final void setIsRead(String isRead) {
		this.IsRead = isRead;;
	}

	public final String getCategoryId() {
		return CategoryId;
	}

	public final void setCategoryId(String categoryId) {
		this.CategoryId = categoryId;;
	}


	public final String getWhere() {
		return Where;
	}

	public final void setWhere(String where) {
		this.Where = where;;
	}

	public final String getStartTime() {
		return StartTime;
	}

	public final void setStartTime(String startTime) {
		this.StartTime = startTime;;
	}

	public final String getEndTime() {
		return EndTime;
	}

	public final void setEndTime(String endTime) {
		this.EndTime = endTime;;
	}

	public final String getCategoryName() {
		return CategoryName;
	}

	public final void setCategoryName(String categoryName) {
		this.CategoryName = categoryName;;
	}

	public final String getSubCateType() {
		return SubCateType;
	}

	public final void setSubCateType(String subCateType) {
		this.SubCateType = subCateType;;
	}

	public final String getDetail() {
		return Detail;
	}

	public final void setDetail(String detail) {
		this.Detail = detail;;
	}

	public final String getFilePath() {
		return FilePath;
	}

	public final void setFilePath(String filePath) {
		this.FilePath = filePath;;
	}

	public final String getTags() {
		return Tags;
	}

	public final void setTags(String tags) {
		this.Tags = tags;;
	}

	public final String getCreatedOn() {
		return CreatedOn;
	}

	public final void setCreatedOn(String createdOn) {
		this.CreatedOn = createdOn;;
	}

	public final String getUserId() {
		return UserId;
	}

	public final void setUserId(String userId) {
		this.UserId = userId;;
	}

	public final String getFromDate() {
		return FromDate;
	}

	public final void setFromDate(String fromDate) {
		this.FromDate = fromDate;;
	}

	public final String getToDate() {
		return ToDate;
	}

	public final void setToDate(String toDate) {
		this.ToDate = toDate;;
	}

	public final String getDueDate() {
		return DueDate;
	}

	public final void setDueDate(String dueDate) {
		this.DueDate = dueDate;;
	}

	public final String getModifyOn() {
		return ModifyOn;
	}

	public final void setModifyOn(String modifyOn) {
		this.ModifyOn = modifyOn;;
	}

	public final String getAmount() {
		return Amount;
	}

	public final void setAmount(String amount) {
		this.Amount = amount;;
	}

	public final String getIsPaid() {
		return IsPaid;
	}

	public final void setIsPaid(String isPaid) {
		this.IsPaid = isPaid;;
	}

	public final String getRanUniqNo() {
		return RanUniqNo;
	}

	public final void setRanUniqNo(String ranUniqNo) {
		this.RanUniqNo = ranUniqNo;;
	}


	public RelativeLayout getTableView() {    
	return RelClose; } 
	/**
	 * Replaces the stored layout reference; passing null clears it.
	 */
	public void setTableView(RelativeLayout RelClose) {
	    this.RelClose = RelClose; } 



	public ImageView getImageView() {    
	return img; } 
	public void setImageView(ImageView img) {
	    this.img = img; } 



	public boolean isfChecked() {
		return isfChecked;
	}

	public void setIsfChecked(boolean isfChecked) {
		this.isfChecked = isfChecked;
	}


	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}


	private String OrgId;
	/**
	 * This String field shares its name with the imported java.util.Date; in a type position such
	 * as CreatedOns the name still means the class, while in expressions such as getDate it means
	 * this field.
	 */
	private String Date;
	private String DtTime;
	private String MsgId;
	 private String Title;


	public final String getOrgId() {
		return OrgId;
	}

	public final void setSubCateTypeId(String SubCateTypeId) {
		this.SubCateTypeId = SubCateTypeId;
		;
	}

	public final String getSubCateTypeId() {
		return SubCateTypeId;
	}

	public final void setOrgId(String OrgId) {
		this.OrgId = OrgId;
		;
	}
	 public final String getType(){
		  return Types;
		  }
		   public  final void setType(String Type){
		    this.Types = Type;
		  ;
		  }
	 public final String getMsgId(){
		  return MsgId;
		  }
		   public  final void setMsgId(String MsgId){
		    this.MsgId = MsgId;
		  ;
		  }
	  public final String getTitle(){
	   return Title;
	   }
	    public final void setTitle(final String Title){
	     this.Title = Title;
	   ;
	   }
	    
	    /**
	     * Returns the String field Date, not the Date-typed CreatedOns.
	     */
	    public final String getDate(){
			   return Date;
			   }
			    public final void setDate(final String Date){
			     this.Date = Date;
			   ;
			   }

		/**
		 * DtTime is stored separately from Date; no method here combines or splits them.
		 */
		public String getDtTime() {
			return DtTime;
		}

		public void setDtTime(String dtTime) {
			DtTime = dtTime;
		}

}
