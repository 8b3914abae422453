/*
 * Plain holder for one ringtone's string fields: an id, a title, a URL, and two IsSet values. Each
 * field is read and written through a final getter and setter pair that does no checking.
 */
package com.calvodor.allbox;

public class ringtoneclass 
{ 
	/**
	 * Holds whatever the setter was given and stays null until the setter is called.
	 */
	private String IsSetUrl;
	public final String getIsSetUrl() 
	{
		return IsSetUrl;
	}
	public final void setIsSetUrl(String isSetUrl) 
	{
		this.IsSetUrl = isSetUrl;
	}
	
	private String IsSet;
	public final String getIsSet() 
	{
		return IsSet;
	}
	public final void setIsSet(String isSet) 
	{
		this.IsSet = isSet;
	}
	
	private String RingId;
	public final String getRingId() 
	{
		return RingId;
	}
	public final void setRingId(String ringId) 
	{
		this.RingId = ringId;
	}
	
	
	private String RingToneUrl;
	public final String getRingToneUrl() 
	{
		return RingToneUrl;
	}
	public final void setRingToneUrl(String ringToneUrl) 
	{
		this.RingToneUrl = ringToneUrl;
	}
	
	private String RingToneTitle;
	public final String getRingToneTitle() 
	{
		return RingToneTitle;
	}
	public final void setRingToneTitle(String ringToneTitle) 
	{
		this.RingToneTitle = ringToneTitle;
	} 
	
}
