/*
 * Holds an upcoming dividend as seven text fields, each with a getter and setter and no checks.
 * Dates and percentages reach the screens exactly as the sheet wrote them, and an unset field
 * stays null.
 */
package com.jalrarel.stockdividendtracker.pojo;

/**
 * An upcoming dividend from the alerts sheet. The property is spelled annoucement, as the feed's
 * key is.
 */
public class UpComing {

    private String companyname;
    private String companylogo;
    private String dividendtype;
    private String dividendpercentage;
    /**
     * Keep this spelling in the field and in both accessors; a property spelled any other way
     * would no longer match the feed's key, and the value would stay null.
     */
    private String annoucement;
    private String record;
    private String exdividend;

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

    public String getDividendtype() {
        return dividendtype;
    }

    public void setDividendtype(String dividendtype) {
        this.dividendtype = dividendtype;
    }

    public String getDividendpercentage() {
        return dividendpercentage;
    }

    public void setDividendpercentage(String dividendpercentage) {
        this.dividendpercentage = dividendpercentage;
    }

    public String getAnnoucement() {
        return annoucement;
    }

    public void setAnnoucement(String annoucement) {
        this.annoucement = annoucement;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getExdividend() {
        return exdividend;
    }

    public void setExdividend(String exdividend) {
        this.exdividend = exdividend;
    }
}
