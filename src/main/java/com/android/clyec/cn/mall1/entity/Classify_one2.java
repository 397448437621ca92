/*
 * Second level of the category tree: a category's id, name and thumbnail, plus the third-level
 * Classify_one3 entries beneath it.
 */
package com.android.clyec.cn.mall1.entity;

import java.util.List;

//二级分类
public class Classify_one2 {
    private String cat_id;
    private String cat_name;
    private String thumb;
    /**
     * Null until setLists is called. The setter keeps the given list object, not a copy, so
     * changes made to it elsewhere show here.
     */
    private List<Classify_one3> lists;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<Classify_one3> getLists() {
        return lists;
    }

    public void setLists(List<Classify_one3> lists) {
        this.lists = lists;
    }
}
