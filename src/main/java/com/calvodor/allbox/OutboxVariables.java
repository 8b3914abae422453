package com.calvodor.allbox;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for one sent request (a row of OutBoxMessageNew): its column values as strings, the
 * views of the row it was last bound to, and the selection flags.
 */
public class OutboxVariables {
	/**
	 * Boxed, holding the RequestId as a number, so the list can be sorted with compareTo.
	 */
	private Integer Pkid;
	/**
	 * This is the id as read. Its number form is Pkid, and setting one does not set the other.
	 */
	private String RequestId;
	private String UserId;
	private String OrgId;
	private String ReqCatId;
	private String Category;
	private String Subject;
	private String QueryMeesage;
	private String Status;
	private String SubMemId;
	private String PUserId;
	private String CreatedOn;
	private String ModifyOn;
	/**
	 * This is the IsDeleted column text as read.
	 */
	private String IsDeleted;
	private String IsActive;
	/**
	 * This is the column value as a string, such as "1", since getString on an INTEGER column
	 * gives its decimal text.
	 */
	private String IsRead;
	private String DtTime;
	private String CreatedBy;
	/**
	 * "S" for a request this user sent.
	 */
	private String Type;
	/**
	 * A separate flag from the IsActive column string; nothing sets it, so it stays false.
	 */
	private boolean active;
	/**
	 * Both flags start false and are set apart from each other.
	 */
	private boolean isChecked = false;
	private boolean isfChecked = false;
	/**
	 * These views are null until a row is bound. Holding them keeps those views reachable for as
	 * long as this item is.
	 */
	private ImageView img = null;
	private RelativeLayout RelClose = null;
	private TextView txtTitle;

	/**
	 * Returns null when setPkid was never called.
	 */
	public Integer getPkid() {
		return Pkid;
	}

	public void setPkid(Integer pkid) {
		Pkid = pkid;
	}

	public String getRequestId() {
		return RequestId;
	}

	/**
	 * Does not update Pkid; set both so the sort follows the id.
	 */
	public void setRequestId(String requestId) {
		RequestId = requestId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public void setReqCatId(String reqCatId) {
		ReqCatId = reqCatId;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public void setQueryMeesage(String queryMeesage) {
		QueryMeesage = queryMeesage;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getSubMemId() {
		return SubMemId;
	}

	public void setSubMemId(String subMemId) {
		SubMemId = subMemId;
	}

	public void setPUserId(String pUserId) {
		PUserId = pUserId;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public void setModifyOn(String modifyOn) {
		ModifyOn = modifyOn;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getDtTime() {
		return DtTime;
	}

	public void setDtTime(String dtTime) {
		DtTime = dtTime;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Reads the boolean field, so it is false whatever IsActive holds.
	 */
	public boolean isActive() {
		return active;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIsfChecked(boolean isfChecked) {
		this.isfChecked = isfChecked;
	}

	public void setImageView(ImageView img) {
		this.img = img;
	}

	/**
	 * Named TableView in the accessor, but it holds the row's RelClose layout.
	 */
	public void setTableView(RelativeLayout RelClose) {
		this.RelClose = RelClose;
	}

	/**
	 * Returns null until setTxtTitle is called.
	 */
	public TextView getTxtTitle() {
		return txtTitle;
	}

	public void setTxtTitle(TextView txtTitle) {
		this.txtTitle = txtTitle;
	}
}
