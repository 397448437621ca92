/*
 * Base server addresses for the main site and the branch site.
 */
package com.android.clyec.cn.mall1;

public class Global {

    /**
     * 主网地址
     */
    public static final String MAIN_URL = "http://master.mall.example/apps/";
    /**
     * 分站地址
     */
    public static final String BRANCH_URL = "http://store.mall.example/apps/";
}
