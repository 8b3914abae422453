/*
 * Holds one list entry's heading, label, image resource ID and Drawable, all set in the
 * constructor and changeable through setters.
 */
package com.calvodor.allbox;

import android.graphics.drawable.Drawable;

public class DrawerItem {
    String ItemName;int imgResID;
    String Heading; Drawable drawable;

    /**
     * The heading comes first and the item name second, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public DrawerItem(String Heading,String itemName, int imgResID, Drawable drawable)
    {
        this.ItemName = itemName;
        this.imgResID = imgResID;
      this.Heading=Heading;
        this.drawable=drawable;
    }
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getItemName() {
        return ItemName;
    }
    public String getHeading() {
        return Heading;
    }

    public void setHeading(String headings) {
        this.Heading=headings;
    }
    public void setItemName(String itemName) {
        this.ItemName =itemName;
    }
    public int getImgResID() {
        return imgResID;
    }
    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }
}
