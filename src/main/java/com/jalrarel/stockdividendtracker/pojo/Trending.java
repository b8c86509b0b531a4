/*
 * Holds a single company name as text, with a getter and setter and nothing else.
 */
package com.jalrarel.stockdividendtracker.pojo;

public class Trending {

    private String companyname;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }
}
