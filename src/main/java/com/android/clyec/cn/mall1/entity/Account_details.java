/*
 * Holds one line of an account statement as strings: the amount, a description of the change, a
 * type, a logo reference, and the year and month. It has plain getters and setters, with no
 * conversion or checks.
 */
package com.android.clyec.cn.mall1.entity;

//账单明细
public class Account_details {
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String amount;
    private String change_desc;
    private String type;
    private String account_logo;
    private String year;
    private String month;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount_logo() {
        return account_logo;
    }

    public void setAccount_logo(String account_logo) {
        this.account_logo = account_logo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
