/*
 * One order: its ids, three separate status strings, two amount strings, a comment flag, further
 * ids, and the Card_Goods lines it contains. All values are stored and returned unchanged.
 */
package com.android.clyec.cn.mall1.entity;

import java.util.List;

//我的订单
public class Myorder {
    private String order_id;
    private String order_sn;
    /**
     * Order, payment and shipping status are independent fields, and this class does not combine
     * them into one state.
     */
    private String order_status;
    private String pay_status;
    private String shipping_status;
    private String order_amount;
    /**
     * A second amount string beside order_amount; nothing here converts between the two or keeps
     * them in step.
     */
    private String order_amount_fen;
    private String is_comment;
    private String out_sn;
    private String log_id;
    /**
     * Card_Goods is Serializable but Myorder is not, so a whole order cannot be put in an Intent
     * as a Serializable extra, while its goods list can.
     */
    private List<Card_Goods> goods;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_amount_fen() {
        return order_amount_fen;
    }

    public void setOrder_amount_fen(String order_amount_fen) {
        this.order_amount_fen = order_amount_fen;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getOut_sn() {
        return out_sn;
    }

    public void setOut_sn(String out_sn) {
        this.out_sn = out_sn;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public List<Card_Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Card_Goods> goods) {
        this.goods = goods;
    }
}
