/*
 * Carries one TabDataDeleteDays row for the backup list as strings (Pkid, page name, original
 * days, stored VDays), plus the EditText that backupbind last bound to it, whose text the save
 * handler reads instead of the stored string.
 */
package com.calvodor.allbox;

import android.widget.EditText;

public class backupvariable {
	private String TabId,lblType,lblfdays,txtdays;
	
	private EditText txtdayss; 
	
	
	public final EditText getdayss() {
		return txtdayss;
		}
		 
		public final void setdayss(EditText txtdayss) {
			this.txtdayss = txtdayss;
		}	
		
		 
		
	    public final String getdays() {
		return txtdays;
		}
		 
		public final void setdays(String txtdays) {
			this.txtdays = txtdays;
		}	
	 
	
    public final String getTabId() {
	return TabId;
	}
	 
	public final void setTabId(String TabId) {
		this.TabId = TabId;
	}
	
	
    public final String getType() {
	return lblType;
	}
	 
	public final void setType(String lblType) {
		this.lblType = lblType;
	}
	
	 public final String getfdays() {
		return lblfdays;
		}
		 
		public final void setfdays(String lblfdays) {
			this.lblfdays = lblfdays;
		}
}
