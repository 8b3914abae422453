/*
 * Holds the values of one record shown in a list: ids, file name and path, category, title, dates,
 * org and sharing fields, plus check flags and references to the row's views. Every getter returns
 * its field as stored and every setter assigns its argument directly, with no validation or
 * conversion. Dates and times are kept as plain strings, not parsed.
 */
package com.calvodor.allbox;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VaultsVariable {
    /**
     * Boxed Integers, so they stay null until set; unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer Pkid;
    private Integer Position;
    private String FileName;
    /**
     * Defaults to false, like isChecked and isfChecked below.
     */
    private boolean active;
    /**
     * A view reference stored beside the data. txtTitle, img and RelClose stay null until a setter
     * supplies a view.
     */
    private TextView txtTitle;

    public String getIsAll() {
        return IsAll;
    }

    public void setIsAll(String isAll) {
        IsAll = isAll;
    }

    private String IsAll;

    public String getGrpName() {
        return GrpName;
    }

    public void setGrpName(String grpName) {
        GrpName = grpName;
    }

    private String GrpName;

    /**
     * The final accessors cannot be overridden by subclasses; the non-final ones can.
     */
    public final String getIsRead() {
        return IsRead;
    }

    public final void setIsRead(String isRead) {
        IsRead = isRead;
    }

    private String IsRead;

    public final String getSubMemId() {
        return SubMemId;
    }

    public final void setSubMemId(String subMemId) {
        SubMemId = subMemId;
    }

    private String SubMemId;
    /**
     * Two separate check flags with separate accessors; setting one leaves the other unchanged.
     */
    private boolean isChecked = false;
    private boolean isfChecked = false;

    public Integer getPkid() {
        return Pkid;
    }

    public void setPkid(Integer pkid) {
        Pkid = pkid;
    }

    public Integer getPosition() {
        return Position;
    }

    public void setPosition(Integer position) {
        Position = position;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public final String getFCatId() {
        return FCatId;
    }

    public final void setFCatId(String fCatId) {
        FCatId = fCatId;
    }

    public final String getFCatName() {
        return FCatName;
    }

    public final void setFCatName(String fCatName) {
        FCatName = fCatName;
    }

    private String FCatId;
    private String FCatName;

    public final String getCatType() {
        return CatType;
    }

    public final void setCatType(String catType) {
        CatType = catType;
    }

    public final String getDetail() {
        return Detail;
    }

    public final void setDetail(String detail) {
        Detail = detail;
    }

    public final String getFilePath() {
        return FilePath;
    }

    public final void setFilePath(String filePath) {
        FilePath = filePath;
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

    private String CatType;
    private String Detail;

    public final String getModifyOn() {
        return ModifyOn;
    }

    public final void setModifyOn(String modifyOn) {
        ModifyOn = modifyOn;
    }

    private String ModifyOn;

    /**
     * Despite its name, this getter and setTableView read and write the RelClose field.
     */
    public RelativeLayout getTableView() {
        return RelClose;
    }

    public void setTableView(RelativeLayout rclose) {
        this.RelClose = rclose;
    }

    public ImageView getImageView() {
        return img;
    }

    public void setImageView(ImageView img) {
        this.img = img;
    }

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

    private ImageView img = null;
    private RelativeLayout RelClose = null;
    /**
     * Stored as a String and changed only through setOrgId.
     */
    private String OrgId;

    public final void setSharingStatus(String sharingStatus) {
        this.SharingStatus = sharingStatus;
    }

    public final String getSharingStatus() {
        return SharingStatus;
    }

    private String SharingStatus;

    public final String getOrgId() {
        return OrgId;
    }

    public final void setOrgId(String orgId) {
        this.OrgId = orgId;
    }

    /**
     * getType and setType read and write the Types field; the class has no field named Type.
     */
    public final String getType() {
        return Types;
    }

    public final void setType(String types) {
        this.Types = types;
    }

    private String Types;

    public final String getFileId() {
        return FileId;
    }

    public final void setFileId(String fileId) {
        this.FileId = fileId;
    }

    public final String getTitle() {
        return Title;
    }

    public final void setTitle(String title) {
        this.Title = title;
    }

    public final String getDate() {
        return Date;
    }

    public final void setDate(String date) {
        this.Date = date;
    }

    private String FileId;
    private String Title;
    /**
     * Date, CreatedOn, ModifyOn and DtTime are independent strings; nothing here keeps them
     * consistent with each other.
     */
    private String Date;
    private String FilePath;
    private String CreatedOn;
    private String UserId;
	private String DtTime;

	public String getDtTime() {
		return DtTime;
	}

	public void setDtTime(String dtTime) {
		DtTime = dtTime;
	}
}
