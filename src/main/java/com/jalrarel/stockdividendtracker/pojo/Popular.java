package com.jalrarel.stockdividendtracker.pojo;

/**
 * One quote row of the popular stocks sheet, every value as the sheet's text. volume, marketcap,
 * eps, pe and shares are never filled and stay null.
 */
public class Popular {

    private String ticker;
    private String price;
    private String name;
    private String priceopen;
    private String datadelay;
    private String change;
    private String high;
    private String low;
    private String volume;
    private String marketcap;
    private String eps;
    private String pe;
    private String low52;
    private String high52;
    private String closeyest;
    private String shares;
    private String changepct;
    private String companylogo;

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceopen() {
        return priceopen;
    }

    public void setPriceopen(String priceopen) {
        this.priceopen = priceopen;
    }

    public String getDatadelay() {
        return datadelay;
    }

    public void setDatadelay(String datadelay) {
        this.datadelay = datadelay;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getVolume() {
        return volume;
    }

    public String getMarketcap() {
        return marketcap;
    }

    public String getEps() {
        return eps;
    }

    public String getPe() {
        return pe;
    }

    public String getLow52() {
        return low52;
    }

    public void setLow52(String low52) {
        this.low52 = low52;
    }

    public String getHigh52() {
        return high52;
    }

    public void setHigh52(String high52) {
        this.high52 = high52;
    }

    public String getCloseyest() {
        return closeyest;
    }

    public void setCloseyest(String closeyest) {
        this.closeyest = closeyest;
    }

    public String getShares() {
        return shares;
    }

    public String getChangepct() {
        return changepct;
    }

    public void setChangepct(String changepct) {
        this.changepct = changepct;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }
}
