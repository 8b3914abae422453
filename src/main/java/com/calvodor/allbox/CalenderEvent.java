/*
 * Holds one calendar event as Gson maps it from JSON; each field is a string bound to a named key,
 * and the key "id" maps to mId. Identity depends only on mId, and the string form is the event id.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

public class CalenderEvent {

	@SerializedName("EventId")
	private String EventId;
	
	@SerializedName("Title")
	private String Title;

	@SerializedName("id")
	private String mId;
	
	@SerializedName("OrgId")
	private String OrgId;
	
	@SerializedName("Description")
	private String Description;
	
	@SerializedName("Wheres")
	private String Wheres;
	
	@SerializedName("StartDate")
	private String StartDate;
	
	@SerializedName("EndDate")
	private String EndDate;
	
	@SerializedName("StartTime")
	private String StartTime;
	
	@SerializedName("EndTime")
	private String EndTime;

	public CalenderEvent() {
	}

	/**
	 * Returns EventId as is, so an event built without one prints as null.
	 */
	@Override
	public String toString() {
		return getEventId();
	}

	/**
	 * Arguments are stored through the final setters in the order shown. Wherest fills Wheres, and
	 * the four date and time values are kept as unparsed strings.
	 */
	public CalenderEvent(String EventId, String Title, String Id, String OrgId,
			String Description, String Wherest, String StartDatet,
			String EndDatet, String StartTimet, String EndTimet) {

		this.setEventId(EventId);
		this.setTitle(Title);
		this.setId(Id);
		this.setOrgId(OrgId);
		this.setDescription(Description);
		this.setWheres(Wherest);
		this.setStartDate(StartDatet);
		this.setEndDate(EndDatet);
		this.setStartTime(StartTimet);
		this.setEndTime(EndTimet);
	}

	public String getEventId() {
		return EventId;
	}

	public final void setEventId(String TEventId) {
		this.EventId = TEventId;
	}

	public final void setTitle(String TTitle) {
		this.Title = TTitle;
	}
	
	public String getTitle() {
		return Title;
	}
	
	public final void setDescription(String TDescription) {
		this.Description = TDescription;
	}

	public String getDescription() {
		return Description;
	}

	public String getOrgId() {
		return OrgId;
	}

	public final void setOrgId(String OrgIds) {
		this.OrgId = OrgIds;
	}

	public String getId() {
		return mId;
	}

	public final void setId(String id) {
		mId = id;
	}

	public String getWheres() {
		return Wheres;
	}

	public final void setWheres(String tWheres) {
		this.Wheres = tWheres;
	}

	public String getStartDate() {
		return StartDate;
	}

	public final void setStartDate(String tStartDate) {
		this.StartDate = tStartDate;
	}
	
	public String getEndDate() {
		return EndDate;
	}
	
	public final void setEndDate(String tEndDate) {
		this.EndDate = tEndDate;
	}
	
	
	public String getStartTime() {
		return StartTime;
	}
	
	public final void setStartTime(String tStartTime) {
		this.StartTime = tStartTime;
	}
	
	public String getEndTime() {
		return EndTime;
	}
	
	public final void setEndTime(String tEndTime) {
		this.EndTime = tEndTime;
	}
	
	/**
	 * Compares only mId, ignoring the title, dates and other fields. Two events with ids "7" and
	 * "7" are equal, and so are two events whose ids are both null.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof CalenderEvent && (mId == null ? ((CalenderEvent) o).mId == null : mId.equals(((CalenderEvent) o).mId));
	}
}
