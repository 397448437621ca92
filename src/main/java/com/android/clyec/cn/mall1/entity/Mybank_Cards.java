/*
 * A saved bank card: id, bank name, card number and image reference. Holding the number as a
 * string keeps leading zeros and any length of digits.
 */
package com.android.clyec.cn.mall1.entity;

//银行卡
public class Mybank_Cards {
    private String id;
    private String bank_name;
    private String bank_number;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
