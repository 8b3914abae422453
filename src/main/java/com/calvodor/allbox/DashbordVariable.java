/*
 * Holds one nullable Integer position with a getter and a setter.
 */
package com.calvodor.allbox;

public class DashbordVariable {
    private Integer Position;
    public Integer getPosition() {
        return Position;
    }
    public void setPosition(Integer mPosition) {
        this.Position = mPosition;
    }
}
