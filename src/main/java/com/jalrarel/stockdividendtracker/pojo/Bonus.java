/*
 * Plain mutable record of one bonus issue. Its seven string fields are each read and written
 * through their own getter and setter, with no checks or conversion, so every field is null until
 * set and keeps whatever text it is given.
 */
package com.jalrarel.stockdividendtracker.pojo;

/**
 * A bonus issue from the alerts sheet.
 */
public class Bonus {

    private String companyname;
    private String companylogo;
    /**
     * Held as text and never parsed into numbers.
     */
    private String bonusratio;
    /**
     * Spelled "announcement" here, unlike the "annoucement" Intent key that BonusDetails reads.
     */
    private String announcement;
    private String record;
    private String exbonus;
    private String remark;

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

    public String getBonusratio() {
        return bonusratio;
    }

    public void setBonusratio(String bonusratio) {
        this.bonusratio = bonusratio;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getExbonus() {
        return exbonus;
    }

    public void setExbonus(String exbonus) {
        this.exbonus = exbonus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
