package com.android.clyec.cn.mall1.entity;

//搜索历史记录
public class SearchAutoData {
    /**
     * One search history entry.
     */
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Returns this entry, so a new entry can be filled and added in one expression.
     */
    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
