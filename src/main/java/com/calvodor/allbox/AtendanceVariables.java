package com.calvodor.allbox;

/**
 * Plain holder for one check-in/check-out row (table StudAtend), with the values kept as strings
 * exactly as they were read, and the list position it was last bound at.
 */
public class AtendanceVariables {
	/**
	 * Boxed, holding the InOutId as a number, so the list can be sorted with compareTo.
	 */
	private Integer Pkid;
	/**
	 * This is the id as read. Its number form is Pkid, and setting one does not set the other.
	 */
	private String InOutId;
	private String UserId;
	private String SubMemId;
	private String CheckIn;
	/**
	 * "--" while the person has not checked out.
	 */
	private String CheckOut;
	private String CheckInTime;
	private String CheckOutTime;
	private String AttendDate;
	private String ClassName;
	private String Division;
	private String CreatedOn;
	private String ModifyOn;
	private String OrgId;
	private String Name;
	private String DtTime;
	/**
	 * This is the position last bound, or 0 until setPosition is called.
	 */
	private int Position;

	public Integer getPkid() {
		return Pkid;
	}

	/**
	 * Set it from InOutId together with setInOutId, so the sort order matches the id.
	 */
	public void setPkid(Integer pkid) {
		Pkid = pkid;
	}

	public String getInOutId() {
		return InOutId;
	}

	public void setInOutId(String inOutId) {
		InOutId = inOutId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getSubMemId() {
		return SubMemId;
	}

	public void setSubMemId(String subMemId) {
		SubMemId = subMemId;
	}

	public void setCheckIn(String checkIn) {
		CheckIn = checkIn;
	}

	public String getCheckOut() {
		return CheckOut;
	}

	/**
	 * Pass "--" while there is no check-out.
	 */
	public void setCheckOut(String checkOut) {
		CheckOut = checkOut;
	}

	public String getCheckInTime() {
		return CheckInTime;
	}

	/**
	 * Times stay as the strings read; nothing here parses them.
	 */
	public void setCheckInTime(String checkInTime) {
		CheckInTime = checkInTime;
	}

	public String getCheckOutTime() {
		return CheckOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		CheckOutTime = checkOutTime;
	}

	public void setAttendDate(String attendDate) {
		AttendDate = attendDate;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public void setDivision(String division) {
		Division = division;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public void setModifyOn(String modifyOn) {
		ModifyOn = modifyOn;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setDtTime(String dtTime) {
		DtTime = dtTime;
	}

	public void setPosition(int position) {
		Position = position;
	}
}
