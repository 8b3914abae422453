/*
 * Mutable holder for one organisation tile: its name, ID and image paths, several string flags,
 * and a count, position, selection and drag state. It also keeps references to the tile's views
 * (an ImageView, a count TextView and two layouts), so code holding an instance can update the
 * on-screen tile directly. The class has no logic beyond getters and setters. Values are stored
 * exactly as passed, with no validation or copying, and every field starts as null, 0 or false
 * until set.
 */
package com.calvodor.allbox;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrgData
{

    /**
     * IsImageD, IsImageUpdate and IsNew hold flags as strings, so callers compare text rather than
     * booleans.
     */
    private String OrgName, ImagePath, OrgImagePath, IsImageD, IsImageUpdate;
    private int posvalue;
    /**
     * Package-private, so classes in this package can read or replace it without the getter and
     * setter.
     */
    LinearLayout linImage;
    private RelativeLayout imgs;
    private String OrgID, IsNew;
    private int counts;
    /**
     * Starts false until setIsSelected is called.
     */
    private boolean IsSelected;
    private TextView txtCount;
    private ImageView image;
    private String IsSchool;
    /**
     * Package-private and false by default, so dragging stays off until setAllowDrag(true).
     */
    boolean m_bAllowDrag;

    public ImageView getimage()
    {
        return image;
    }

    public void setimage(ImageView img)
    {
        this.image = img;
    }

    public boolean getAllowDrag()
    {
        return m_bAllowDrag;
    }

    public void setAllowDrag(boolean p)
    {
        m_bAllowDrag = p;
    }

    public TextView gettxtCount()
    {
        return txtCount;
    }

    public void settxtCount(TextView img)
    {
        this.txtCount = img;
    }

    public final void setIsNew(String IsNew1)
    {
        this.IsNew = IsNew1;
    }

    public final String getIsNew()
    {
        return IsNew;
    }

    public final void setcounts(int counts1)
    {
        this.counts = counts1;
    }

    public final int getcounts()
    {
        return counts;
    }

    public final void setImageView(RelativeLayout img)
    {
        this.imgs = img;
    }

    public final RelativeLayout getImageView()
    {
        return imgs;
    }

    public final void setposvalue(int img)
    {
        this.posvalue = img;
    }

    public final int getposvalue()
    {
        return posvalue;
    }

    public final void setIsImageUpdate(String IsImageUpdate1)
    {
        this.IsImageUpdate = IsImageUpdate1;
    }

    public final String getIsImageUpdate()
    {
        return IsImageUpdate;
    }

    public final void setIsImageD(String IsImageD1)
    {
        this.IsImageD = IsImageD1;
    }

    public final String getIsImageD()
    {
        return IsImageD;
    }

    public final LinearLayout getlinImage()
    {
        return linImage;
    }

    public final void setlinImage(LinearLayout LogId)
    {
        this.linImage = LogId;
    }

    public final boolean getIsSelected()
    {
        return IsSelected;
    }

    public final void setIsSelected(boolean IsSelected1)
    {
        this.IsSelected = IsSelected1;
    }

    public final String getOrgID()
    {
        return OrgID;
    }

    public final void setOrgID(String OrgID1)
    {
        this.OrgID = OrgID1;
    }

    public final String getOrgName()
    {
        return OrgName;
    }

    public final void setOrgName(String OrgName1)
    {
        this.OrgName = OrgName1;
    }

    public String getIsSchool()
    {
        return IsSchool;
    }

    public void setIsSchool(String isSchool)
    {
        IsSchool = isSchool;
    }

    public final String getImagePath()
    {
        return ImagePath;
    }

    public final void setImagePath(String ImagePath1)
    {
        this.ImagePath = ImagePath1;
    }

    public final String getOrgImagePath()
    {
        return OrgImagePath;
    }

    public final void setOrgImagePath(String OrgImagePath1)
    {
        this.OrgImagePath = OrgImagePath1;
    }
}
