/*
 * Holds the data for one bill row, together with the Android widgets that show it. Identifiers,
 * amounts, the paid and edit flags, the date and the organisation are all stored as strings. A
 * LinearLayout, an EditText and a CheckBox reference are stored beside them. Every accessor reads
 * or writes one field directly, with no parsing or checks, so callers own the format of each
 * value.
 */
package com.calvodor.allbox;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

	public class billvariable {
		private String BillID;
		private String Pkid;
		private String MemId;
		private String MobNo;
		/**
		 * These view references stay null until their setters are called. Code that reads the
		 * entered amount or the check state through this object needs them set first.
		 */
		private LinearLayout linbill;
		private EditText txtamt;
		private CheckBox chkAll;
		/**
		 * Amount, VAmount, ServiceChg and PayTotal are text, not numbers. Any sum must parse them
		 * first and deal with null or non-numeric strings.
		 */
		private String Amount;
		/**
		 * IsPaid and IsBilEdtAllow are string flags, so callers compare their text rather than
		 * test a boolean.
		 */
		private String IsPaid;
		private String Date;
		private String OrgName;
		private String OrgId;
		private String VAmount;
		private String IsBilEdtAllow;
		private String RandNoUnq;
		private String ServiceChg;
		private String PayTotal;
		/**
		 * This is a boxed Boolean that starts as false, so getIsChecked returns false rather than
		 * null until it is set. setIsChecked accepts null, and a caller that unboxes the result
		 * would then throw.
		 */
		private Boolean IsChecked=false;
		public final Boolean getIsChecked() {
			return IsChecked;
		}
		public final void setIsChecked(Boolean isChecked) {
			IsChecked = isChecked;
		}
		public final String getVAmount() {
			return VAmount;
		}
		public final void setVAmount(String vAmount) {
			VAmount = vAmount;
		}
		public final String getIsBilEdtAllow() {
			return IsBilEdtAllow;
		}
		public final void setIsBilEdtAllow(String isBilEdtAllow) {
			IsBilEdtAllow = isBilEdtAllow;
		}
		public final LinearLayout getlinbill() {
			return linbill;
		}
		public final void setlinbill(LinearLayout linbill) {
			this.linbill = linbill;
		}
		public final EditText gettxtamt() {
			return txtamt;
		}
		public final void settxtamt(EditText txtamt) {
			this.txtamt = txtamt;
		}
		public final String getMemId() {
			return MemId;
		}
		public final void setMemId(String memId) {
			MemId = memId;
		}
		public final String getMobNo() {
			return MobNo;
		}
		public final void setMobNo(String mobNo) {
			MobNo = mobNo;
		}
		public final String getPkid() {
			return Pkid;
		}
		public final void setPkid(String pkid) {
			Pkid = pkid;
		}
		public final String getBillID() {
			return BillID;
		}
		public final void setBillID(String billID) {
			BillID = billID;
		}
		public final String getOrgId() {
			return OrgId;
		}
		public final void setOrgId(String orgId) {
			OrgId = orgId;
		}
		public final CheckBox getchkAll() {
			return chkAll;
		}
		public final void setchkAll(CheckBox chkAll) {
			this.chkAll = chkAll;
		}
		public final String getOrgName() {
			return OrgName;
		}
		public final void setOrgName(String orgName) {
			OrgName = orgName;
		}
		public final String getRandNoUnq() {
			return RandNoUnq;
		}
		public final void setRandNoUnq(String randNoUnq) {
			RandNoUnq = randNoUnq;
		}
		public final String getAmount() {
			return Amount;
		}
		public final void setAmount(String amount) {
			Amount = amount;
		}
		public final String getDate() {
			return Date;
		}
		public final void setDate(String date) {
			Date = date;
		}
		public final String getIsPaid() {
			return IsPaid;
		}
		public final void setIsPaid(String isPaid) {
			IsPaid = isPaid;
		}
		public final String getServiceChg() {
			return ServiceChg;
		}
		public final void setServiceChg(String serviceChg) {
			ServiceChg = serviceChg;
		}
		public final String getPayTotal() {
			return PayTotal;
		}
		public final void setPayTotal(String payTotal) {
			PayTotal = payTotal;
		}
		
	}
