/*
 * Holds one survey or request entry for the list: Strings for ids, dates, subject, question,
 * answer and state flags, two booleans, and references to the row views currently showing it. The
 * adapter reads IsRead, DtTime, Subject, Type, SubMemId, ImageType, QueId and isChecked when
 * binding a row, and writes the row's container and icon back on each bind. Fields are plain
 * storage with no checks, so null Strings reach the adapter as they were set.
 */
package com.calvodor.allbox;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class surveysearchbind {
    private String GrpName;
    private TextView txtTitle;
    private boolean active;
    /**
     * The row container last bound to this entry by the adapter; it stays null until the entry is
     * first shown.
     */
    private RelativeLayout RelClose = null;
    /**
     * When true, the adapter draws the check icon and the highlight instead of the type icon.
     */
    private boolean isChecked = false;
    private boolean isfChecked = false;
    /**
     * The icon ImageView of the row last bound to this entry; it is null until the entry is first
     * shown.
     */
    private ImageView img = null;
    private Integer PkId;
    /**
     * The adapter searches this String for SubMemId to decide whether the tick is shown, and puts
     * it on a row view as a tag.
     */
    private String Type;
    /**
     * Read through getImgType; the adapter uses "S" and "R" to choose an icon, and it must be
     * non-null or binding stops.
     */
    private String ImageType;
    private String IsLifeTime;
    /**
     * The adapter compares it with "1" and needs it non-null.
     */
    private String IsRead;
    /**
     * An empty value hides the adapter's sub-member label.
     */
    private String SubMemId;
    private String IsAll;
    private String IsResultShow;

    public String getQueId() {
        return QueId;
    }

    /**
     * Sets QueId, the value getQueId returns and the adapter attaches as a tag.
     */
    public void setQueIds(String queIds) {
        this.QueId = queIds;
    }

    private String OrgId;
    private String IsAnswer;

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDates) {
        this.EndDate = endDates;
    }

    private String EndDate;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDates) {
        this.StartDate = StartDates;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subjects) {
        this.Subject = Subjects;
    }

    private String StartDate;
    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Questions) {
        this.Question = Questions;
    }

    private String Question;

    /**
     * A Date kept apart from the String EndDate; setting one does not change the other.
     */
    public Date getEndDates() {
        return EndDates;
    }

    public void setEndDates(Date endDates) {
        this.EndDates = endDates;
    }

    private Date EndDates;

    public Integer getPosition() {
        return Position;
    }

    public void setPosition(Integer position) {
        this.Position = position;
    }

    private Integer Position;
    private String QueId;
    private String Subject;
    private String Answer;
    private String DtTime;

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answers) {
        this.Answer = Answers;
    }

    public String getIsAnswer() {
        return IsAnswer;
    }

    public void setIsAnswer(String IsAnswers) {
        this.IsAnswer = IsAnswers;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgIds) {
        this.OrgId = OrgIds;
    }
    public String getDtTime() {
        return DtTime;
    }

    public void setDtTime(String dtTime) {
        this.DtTime = dtTime;
    }

    public String getGrpName() {
        return GrpName;
    }

    public void setGrpName(String grpName) {
        this.GrpName = grpName;
    }

    public Integer getPkId() {
        return PkId;
    }

    public void setPkId(Integer pkId) {
        this.PkId = pkId;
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

    public String getIsResultShow() {
        return IsResultShow;
    }

    public void setIsResultShow(String isResultShow) {
        this.IsResultShow = isResultShow;
    }

    public String getIsAll() {
        return IsAll;
    }

    public void setIsAll(String isAll) {
        this.IsAll = isAll;
    }

    public String getSubMemId() {
        return SubMemId;
    }

    public void setSubMemId(String subMemId) {
        this.SubMemId = subMemId;
    }

    /**
     * Returns the RelativeLayout in RelClose, which is the container of the row that last
     * displayed this entry.
     */
    public RelativeLayout getTableView() {
        return RelClose;
    }

    public void setTableView(RelativeLayout view) {
        this.RelClose = view;
    }

    public ImageView getImageView() {
        return img;
    }

    public void setImageView(ImageView view) {
        this.img = view;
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

    public String getIsLifeTime() {
        return IsLifeTime;
    }

    public void setIsLifeTime(String isLifeTime) {
        this.IsLifeTime = isLifeTime;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isReads) {
        this.IsRead = isReads;
    }

    public String getType() {
        return Type;
    }

    public void setType(String types) {
        this.Type = types;
    }

    public String getImgType() {
        return ImageType;
    }

    public void setImgType(String types) {
        this.ImageType = types;
    }
}
