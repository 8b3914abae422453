/*
 * Plain holder of three public strings, ProfName, ProfId and txtsize, all set by the constructor.
 */
package com.calvodor.allbox;

class Guy {

    public Guy(String ProfName, String ProfId, String txtsize) {
        this.ProfName = ProfName;
        this.ProfId = ProfId;
        this.txtsize = txtsize;
    }

    public String ProfName,ProfId,txtsize;
}
