/*
 * A Gson-mapped outbox request: each private field is read and written under the JSON key in its
 * SerializedName annotation, and mId maps to "id". Two requests are equal when their ids are equal
 * or both null.
 */
package com.calvodor.allbox;

import com.google.gson.annotations.SerializedName;

public class outboxrequest {
	@com.google.gson.annotations.SerializedName("QueryMeesage")
	private String QueryMeesage;
	@com.google.gson.annotations.SerializedName("UserId")
	private String UserId;
	@com.google.gson.annotations.SerializedName("Subject")
	private String Subject;
	@com.google.gson.annotations.SerializedName("CategoryId")
	private String CategoryId;
	@com.google.gson.annotations.SerializedName("OrgId")
	private String OrgId;
	@com.google.gson.annotations.SerializedName("id")
	private String mId;

	@Override
	public String toString() {
		// Returns the user id, which is null if it was never set.
		return getUserId();
	}

	public outboxrequest() {

	}

	/**
	 * The argument order differs from the field order: Id is third and Subject comes before
	 * QueryMeesage, so calls must match this signature.
	 */
	public outboxrequest(String UserId, String CategoryId, String Id, String OrgId, String Subject, String QueryMeesage) {
		setUserId(UserId);
		setCategoryId(CategoryId);
		setId(Id);
		setOrgId(OrgId);
		setQueryMeesage(QueryMeesage);
		setSubject(Subject);
	}

	public String getUserId() {
		return UserId;
	}

	/**
	 * The setters are final because the constructor calls them; a subclass cannot change what
	 * construction stores.
	 */
	public final void setUserId(String TUserId) {
		UserId = TUserId;
	}

	public final void setCategoryId(String TCategoryId) {
		CategoryId = TCategoryId;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public final void setQueryMeesage(String TQueryMeesage) {
		QueryMeesage = TQueryMeesage;
	}

	public String getQueryMeesage() {
		return QueryMeesage;
	}

	public String getOrgId() {
		return OrgId;
	}

	public final void setOrgId(String OrgIds) {
		OrgId = OrgIds;
	}

	/**
	 * Returns the item id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * Returns the Subject
	 */
	public String getSubject() {
		return Subject;
	}

	/**
	 * Sets the item id
	 * 
	 * @param id
	 *            id for the item
	 */
	public final void setId(String id) {
		mId = id;
	}

	/**
	 * Sets the Subject
	 */
	public final void setSubject(String tSubject) {
		Subject = tSubject;
	}

	@Override
	public boolean equals(Object o) {
		// Only mId is compared, so requests with different text but the same id are equal.
		return o instanceof outboxrequest
				&& (mId == null ? ((outboxrequest) o).mId == null : mId.equals(((outboxrequest) o).mId));
	}
}
