/*
 * Mutable holder for one dashboard menu entry. It pairs plain data (id, image int, name, count
 * text, org ids, position) with references to the Android views that display the entry. Fields
 * start at null or 0, and the setters store values without any checks.
 */
package com.calvodor.allbox;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DashMovblVariable {
    private int Id;
    /**
     * An int despite its name; whatever stores it decides what the number refers to.
     */
    private int ImagePath;
    private String MenuName;
    private ImageView image;
    /**
     * Package-private with no modifier, so classes in this package can read it directly as well as
     * through the accessors.
     */
    LinearLayout linImage;
    private int posvalue;
    private RelativeLayout imgs;
    /**
     * Countss holds the count as text, not as a number. OrgId is a String, while SortOrgId below
     * is a separate int.
     */
    private String Countss,OrgId;
    private int SortOrgId;
    private RelativeLayout RelV;
    private CardView CardV;
    private TextView txtCountss;
    
   
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
	this.OrgId = orgId;
	}
    
	public TextView getTxtCountss() {
		return txtCountss;
	}
	public void setTxtCountss(TextView txtCountss) {
		this.txtCountss = txtCountss;
	}

	public CardView getCardV() {
		return CardV;
	}
	public void setCardV(CardView cardV) {
		CardV = cardV;
	}
	
	public String getCountss() {
		return Countss;
	}
	public void setCountss(String countss) {
		Countss = countss;
	}
	
	public RelativeLayout getRelV() {
		return RelV;
	}
	public void setRelV(RelativeLayout relV) {
		RelV = relV;
	}
	
	
	public int getSortOrgId() {
		return SortOrgId;
	}
	public void setSortOrgId(int sortOrgId) {
		SortOrgId = sortOrgId;
	}
	/**
	 * posvalue is a plain stored int; nothing here keeps it in step with a list position.
	 */
	public final void setposvalue(int value) {
        posvalue = value;
    }
    
    public final int getposvalue() {
        return posvalue;
    }
    
    public ImageView getimage() {
        return image;
    }
    public void setimage(ImageView multiple) {
        this.image = multiple;
    }
    
    /**
     * Despite the name, setImageView and getImageView store the RelativeLayout field imgs. The
     * ImageView is held by setimage and getimage.
     */
    public final void setImageView(RelativeLayout img) {
        imgs = img;
    }
    public final RelativeLayout getImageView() {
        return imgs;
    }
    public final LinearLayout getlinImage() {
        return linImage;
    }
    public final void setlinImage(LinearLayout linimage) {
        linImage = linimage;
    }
    public final String getMenuName() {
        return MenuName;
    }
    public final void setMenuName(String MenuName) {
        this.MenuName = MenuName;
    }
    
    public final int getImagePath() {
        return ImagePath;
    }
    public final void setImagePath(int iImagePath) {
        this.ImagePath = iImagePath;
    }
    public final int getId() {
        return Id;
    }
    public final void setId(int id) {
        Id = id;
    }

}
