/*
 * Holds one process-wide map of keyed objects behind a single eagerly created instance; the map is
 * created on the first setData and dropped whole by destory or by getData with isCache false.
 */
package com.cyrabex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存
 */

public class CacheData {

     private static CacheData instance =new CacheData();
     
     private Map<String,Object> data=null;
     
     private CacheData(){
         
     }
     
     public static CacheData getInstance(){
         return instance;
     }
     
     public void setData(String key,Object obj) {
         if (data==null) {
             data=new HashMap<String, Object>();
         }
         data.put(key, obj); 
     }
     //取值，不保留缓存时清空全部数据
     public Object getData(String key,boolean isCache) {
         Object object=null;
         if (data==null) {
             return null;
         }else{
             object=data.get(key);
             if (!isCache) {
                 // Drops every entry, not just this key, so later reads return null until setData
                 // runs again.
                 destory();
            }
             return object;
         }             
    }
     
     public void destory(){
         data=null;         
     }

}
