/*
 * Holds a split as five text fields, each with a getter and setter and nothing more. Nothing is
 * parsed, so face values and the date reach callers as the sheet wrote them, and an unset field
 * stays null.
 */
package com.jalrarel.stockdividendtracker.pojo;

/**
 * A stock split from the alerts sheet: old and new face value and the split date.
 */
public class Split {

    private String companyname;
    private String companylogo;
    /**
     * The face values stay text, so comparing old with new needs the caller to parse them.
     */
    private String oldfv;
    private String newfv;
    private String splitdate;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getOldfv() {
        return oldfv;
    }

    public void setOldfv(String oldfv) {
        this.oldfv = oldfv;
    }

    public String getNewfv() {
        return newfv;
    }

    public void setNewfv(String newfv) {
        this.newfv = newfv;
    }

    public String getSplitdate() {
        return splitdate;
    }

    public void setSplitdate(String splitdate) {
        this.splitdate = splitdate;
    }
}
