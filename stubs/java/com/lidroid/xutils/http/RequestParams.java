// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: query-string parameters only.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    /** Name/value pairs in the order added; read by HttpUtils_2. */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }
}
