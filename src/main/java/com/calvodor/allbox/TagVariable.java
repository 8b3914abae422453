/*
 * Holds one row for TagAdapter: string ids and text for the row, plus the CheckBox and EditText
 * currently bound to it; each field has a plain getter and setter.
 */
package com.calvodor.allbox;

import android.widget.CheckBox;
import android.widget.EditText;

public class TagVariable {
    /**
     * The value "-1" marks the select-all row in TagAdapter.
     */
    String KeywordId;
    /**
     * Comma-separated keyword ids with no leading comma; TagAdapter pre-ticks the row when its
     * KeywordId appears here.
     */
    String AlreadyAssign;
    String Keyword;
    String OrgId;
    String modifyon;
    private String Tags;
    private EditText txtamt;
    private String RandNoUnq;
    String Pkid;
    private  CheckBox chkAll;
    public CheckBox getChkAll() {
        return chkAll;
    }
    public void setChkAll(CheckBox chkAll) {
        this.chkAll = chkAll;
    }
    public String getTags() {
        return Tags;
    }
    public void setTags(String tags) {
        Tags = tags;
    }
    public  String getPkid() {
        return Pkid;
    }
    public  void setPkid(String pk) {
        Pkid = pk;
    }
    /**
     * Reads the same field as getChkAll; TagAdapter uses this final pair to bind and reach the
     * row's checkbox.
     */
    public final CheckBox getchkAll() {
        return chkAll;
    }

    public final void setchkAll(CheckBox che) {
       this.chkAll=che;
    }
    public String getRandNoUnq() {
        return RandNoUnq;
    }
    public void setRandNoUnq(String randNoUnq) {
        RandNoUnq = randNoUnq;
    }

    public String getKeywordId() {
        return KeywordId;
    }
    public void setKeywordId(String keywordId) {
        KeywordId = keywordId;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }
    public String getModifyon() {
        return modifyon;
    }
    public void setModifyon(String modifyon) {
        this.modifyon = modifyon;
    }

    public String getAlreadyAssign() {
        return AlreadyAssign;
    }

    public void setAlreadyAssign(String Alreadycreate) {
        this.AlreadyAssign = Alreadycreate;
    }


    public EditText getTxtamt() {
        return txtamt;
    }
    public void setTxtamt(EditText txtamt) {
        this.txtamt = txtamt;
    }


}
