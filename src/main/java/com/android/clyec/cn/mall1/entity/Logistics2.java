/*
 * One tracking entry: the text of an event and its time, both strings stored as set.
 */
package com.android.clyec.cn.mall1.entity;

//物流跟踪记录
public class Logistics2 {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
