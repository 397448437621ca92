/*
 * Shows the signed-in user's account records in a pull-to-refresh list, either unfiltered or
 * limited to one year and month. onCreate builds the views, loads page 0 of the unfiltered list,
 * then attaches the refresh listener. The listener reads the Query flag to choose between the
 * unfiltered and month-filtered request pairs: pulling from the top fetches newer records and puts
 * them first, and pulling from the bottom fetches the next page and adds it at the end. The page
 * counters, the Query flag and the log_id/order_id markers are shared by all the request methods
 * and change only in their success callbacks.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.adapter.Account_Adapter;
import com.android.clyec.cn.mall1.entity.Account_details;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.ExceptionUtil;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mybill_Activity extends Activity {
    private PullToRefreshListView listview;
    private TextView tvdate;
    /**
     * One client object sends every request made by this screen.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Account_Adapter adapter;
    /**
     * Rebuilt from scratch before each request, so no parameters from an earlier call are sent
     * again.
     */
    private RequestParams sendData = new RequestParams();
    /**
     * Next unfiltered page to request at the bottom. It starts at 0, becomes 1 after initData
     * loads a non-empty first page, and goes up by one after each non-empty bottom pull.
     */
    private int page = 0;
    /**
     * Next filtered page to request at the bottom. Query sets it to 1 after a non-empty first
     * page, and QuerrypulldownData increments it.
     */
    private int querypage = 0;
    private TextView tv_toptitle = null;
    private String year;
    private String month;
    /**
     * When true, pulls go to the month-filtered requests. Only a non-empty Query result sets it,
     * and nothing in this class sets it back to false.
     */
    private Boolean Query = false;
    /**
     * log_id and order_id come from the latest first-page response, whether unfiltered or
     * filtered. The top-pull requests send them so that only newer records come back.
     */
    private String log_id;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mybill);
        // initView must run before initData because the response callbacks use the adapter and the
        // list that initView creates.
        initView();
        initData();
        Addlistener();
    }

    /**
     * Handles clicks by view id. Ids that are not listed here are ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.tvdate:
                showDatePickerDialog();
                break;
            case R.id.bt_query:
                // The progress dialog opened here is closed in both of Query's callbacks, so every
                // query path dismisses it.
                ProgressDialogTools.showProgressDialog(this);
                Query();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showDatePickerDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(Mybill_Activity.this)
                .create();
        // show() is called before setContentView on the dialog's window. This lets the custom
        // layout replace the default dialog content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.datepicker_layout);

        DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);

        // One Calendar holds the picked date for both the change listener and the OK handler. If
        // the user never changes the picker, OK writes the current month.
        final Calendar calendar = Calendar.getInstance();
        // This produces text such as four year digits, 年, two month digits, then 月. Query later
        // slices the label by those fixed positions.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        // dp.getChildAt(0)获得的是类似于LinearLayout这样的容器
        View v = ((ViewGroup) dp.getChildAt(0)).getChildAt(0);
        // 隐藏年、月、日中的日选择列
        ((ViewGroup) v).getChildAt(2).setVisibility(View.GONE);

        // The picker starts on today's date. DatePicker and Calendar both count months from zero,
        // so the values pass between them without adjustment.
        dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.YES);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date label changes only when OK is pressed. Cancel leaves it unchanged, and
                // nothing is fetched until the query button is clicked.
                tvdate.setText(format.format(calendar.getTime()));
                dlg.cancel();
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.NO);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    //初始化视图
    private void initView() {
        tvdate = (TextView) findViewById(R.id.tvdate);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pulls from the top and from the bottom. The refresh listener uses
        // getCurrentMode to tell which one happened.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("账单");

        Calendar c = Calendar.getInstance();
        // The month is zero-padded so the label always matches the pattern that the date picker
        // writes. For example, month index 2 becomes "03", which keeps Query's substring(5, 7) on
        // the month digits.
        month = String.format("%02d", c.get(Calendar.MONTH) + 1);
        year = c.get(Calendar.YEAR) + "";
        tvdate.setText(year + "年" + month + "月");

        // The adapter starts with no data. Every load goes through addAccounts, addFirstAccounts,
        // ResetAccounts or ClearData, each followed by notifyDataSetChanged.
        adapter = new Account_Adapter(this, null);
        listview.setAdapter(adapter);
    }

    //添加监听
    private void Addlistener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull asks for records newer than the current log_id/order_id. A bottom
                // pull asks for the next page. Each branch then picks the filtered or unfiltered
                // request based on Query.
                if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (!Query) {
                        pulltopData();
                        LogUtil.i("TAG", "------------------000------------------");
                    } else {
                        QuerrypulltopData();
                        LogUtil.i("TAG", "------------------111------------------");
                    }
                } else if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                    if (!Query) {
                        pulldownData();
                    } else {
                        QuerrypulldownData();
                    }
                }

            }
        });
    }

    //加载数据
    private void initData() {
        String url = "http://api.mall-app.example/apps/account_detail.php";
        // First unfiltered page. On success it stores the log_id/order_id markers and moves the
        // page to 1 when rows arrive.
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page", "0");

        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Account_details account_details;
                ArrayList<Account_details> lists = new ArrayList<Account_details>();
                try {
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    // Keeps only the text from the first "{" to the last "}", which drops anything
                    // around the JSON object. If the body has no "{", indexOf returns -1,
                    // substring throws, and the catch handles it without changing the list.
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);
                    // The markers are read before the rows. If either key is missing, getString
                    // throws and no rows from this response are added.
                    log_id = jsonObject.getString("log_id");
                    order_id = jsonObject.getString("order_id");
                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        account_details = new Account_details();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        account_details.setAmount(jsonobject.getString("user_money"));
                        // The server's status field goes into change_desc and its change_desc
                        // field goes into type. Keep this crossing in mind when changing the
                        // adapter.
                        account_details.setChange_desc(jsonobject.getString("status"));
                        account_details.setType(jsonobject.getString("change_desc"));
                        account_details.setAccount_logo(jsonobject.getString("account_logo"));
                        String str = jsonobject.getString("time");
                        account_details.setYear(str.substring(0, 4));
                        // The time is split by fixed positions. For a value shaped like yyyy-MM-dd
                        // HH:mm, characters 0 to 3 give the year, and characters 5 to 10 give
                        // "MM-dd " with the dash turned into a dot. Strings shorter than 11
                        // characters throw and fall into the catch.
                        account_details.setMonth(str.substring(5, 11).replace("-", "."));
                        lists.add(account_details);
                    }
                    if (lists.size() == 0) {
                        ToastTools.showShortToast(Mybill_Activity.this, "亲，你还没有申请记录！！！");
                    }
                    // page advances only when rows were added. An empty response therefore lets
                    // the next bottom pull ask for the same page again.
                    if (lists.size() > 0) {
                        adapter.addAccounts(lists);
                        adapter.notifyDataSetChanged();
                        page++;
                    }


                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);
                    ExceptionUtil.handleException(e);
                } finally {
                    // This runs on parse errors too, so the refresh indicator always stops once a
                    // response arrives.
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                // On a network failure, the list and counters stay as they were, and only the
                // refresh indicator stops.
                listview.onRefreshComplete();
            }
        });

    }

    //下拉刷新无时间
    private void pulltopData() {
        String url = "http://api.mall-app.example/apps/account_detail_down.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page", "0");
        // These are the markers stored by initData or by the last non-empty Query. If neither has
        // succeeded yet they are still null.
        sendData.addQueryStringParameter("log_id", log_id);
        sendData.addQueryStringParameter("order_id", order_id);
        LogUtil.i("TAG", "-------------------------log_id-------------------------------------" + log_id);
        LogUtil.i("TAG", "-------------------------order_id-------------------------------------" + order_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Account_details account_details;
                ArrayList<Account_details> lists = new ArrayList<Account_details>();
                try {
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        account_details = new Account_details();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        account_details.setAmount(jsonobject.getString("user_money"));
                        account_details.setChange_desc(jsonobject.getString("status"));
                        account_details.setType(jsonobject.getString("change_desc"));
                        account_details.setAccount_logo(jsonobject.getString("account_logo"));
                        String str = jsonobject.getString("time");
                        account_details.setYear(str.substring(0, 4));
                        account_details.setMonth(str.substring(5, 11).replace("-", "."));
                        lists.add(account_details);
                    }
                    if (lists.size() == 0) {
                        ToastTools.showShortToast(Mybill_Activity.this, "还没有新数据啦！！！");
                    }
                    if (lists.size() > 0) {
                        // Newer records are inserted at the top of the list, and page is not
                        // changed.
                        adapter.addFirstAccounts(lists);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);
                    ExceptionUtil.handleException(e);
                } finally {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                listview.onRefreshComplete();
            }
        });
    }

    //上拉刷新无时间
    private void pulldownData() {
        String url = "http://api.mall-app.example/apps/account_detail.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // Sends the current page counter. It is incremented in the callback only when rows come
        // back.
        sendData.addQueryStringParameter("page", page + "");


        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Account_details account_details;
                ArrayList<Account_details> lists = new ArrayList<Account_details>();
                try {
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        account_details = new Account_details();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        account_details.setAmount(jsonobject.getString("user_money"));
                        account_details.setChange_desc(jsonobject.getString("status"));
                        account_details.setType(jsonobject.getString("change_desc"));
                        account_details.setAccount_logo(jsonobject.getString("account_logo"));
                        String str = jsonobject.getString("time");
                        account_details.setYear(str.substring(0, 4));
                        account_details.setMonth(str.substring(5, 11).replace("-", "."));
                        lists.add(account_details);
                    }
                    // Rows are added at the end of the list, and the page counter then points at
                    // the following page.
                    if (lists.size() > 0) {
                        adapter.addAccounts(lists);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    if (lists.size() == 0) {
                        ToastTools.showShortToast(Mybill_Activity.this, "没有更多数据啦！！！");
                    }


                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);

                } finally {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                listview.onRefreshComplete();
            }
        });
    }

    //查询
    private void Query() {
        String data = tvdate.getText().toString();
        // Reads the label text by position. With four year digits, 年 and two month digits,
        // characters 0 to 3 give the year and characters 5 to 6 give the month. These values stay
        // in the year and month fields for the later filtered pulls.
        year = data.substring(0, 4);
        month = data.substring(5, 7);

        String url = "http://api.mall-app.example/apps/account_detail_time.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page", "0");
        sendData.addQueryStringParameter("year", year);
        sendData.addQueryStringParameter("month", month);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed first so that it disappears even if parsing fails.
                ProgressDialogTools.closeProgressDialog();
                Account_details account_details;
                try {
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    // If the month has no records, the list is cleared. Query and querypage stay
                    // as they were, so later pulls keep using the mode that was active before.
                    if (jsonArray.length() != 0) {
                        ArrayList<Account_details> lists = new ArrayList<Account_details>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            account_details = new Account_details();
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            account_details.setAmount(jsonobject.getString("user_money"));
                            account_details.setChange_desc(jsonobject.getString("status"));
                            account_details.setType(jsonobject.getString("change_desc"));
                            account_details.setAccount_logo(jsonobject.getString("account_logo"));
                            String str = jsonobject.getString("time");
                            account_details.setYear(str.substring(0, 4));
                            account_details.setMonth(str.substring(5, 11).replace("-", "."));
                            lists.add(account_details);
                        }

                        // A filtered result replaces the whole list instead of adding to it.
                        adapter.ResetAccounts(lists);
                        adapter.notifyDataSetChanged();
                        // Switches later pulls to the filtered requests and moves the filtered
                        // bottom pull to page 1.
                        Query = true;
                        querypage = 1;
                        // The markers are read after the list and the flag have already changed.
                        // If a key is missing, the exception leaves the new rows shown but keeps
                        // the old markers.
                        log_id = jsonObject.getString("log_id");
                        order_id = jsonObject.getString("order_id");
                    } else {
                        adapter.ClearData();
                        adapter.notifyDataSetChanged();
                        ToastTools.showShortToast(Mybill_Activity.this, "亲，该月没有申请记录哦");
                    }


                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);
                    ExceptionUtil.handleException(e);
                } finally {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                ProgressDialogTools.closeProgressDialog();
                listview.onRefreshComplete();
            }
        });

    }

    //查询下拉刷新
    private void QuerrypulltopData() {
        String url = "http://api.mall-app.example/apps/account_detail_time_down.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page", "0");
        sendData.addQueryStringParameter("log_id", log_id);
        sendData.addQueryStringParameter("order_id", order_id);
        sendData.addQueryStringParameter("year", year);
        // The month is sent under the key "mouth", while Query sends it under "month".
        sendData.addQueryStringParameter("mouth", month);


        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Account_details account_details;
                ArrayList<Account_details> lists = new ArrayList<Account_details>();
                try {
                    LogUtil.i("TAG", "--------------------------------------------------------------");
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        account_details = new Account_details();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        account_details.setAmount(jsonobject.getString("user_money"));
                        account_details.setChange_desc(jsonobject.getString("status"));
                        account_details.setType(jsonobject.getString("change_desc"));
                        account_details.setAccount_logo(jsonobject.getString("account_logo"));
                        String str = jsonobject.getString("time");
                        account_details.setYear(str.substring(0, 4));
                        account_details.setMonth(str.substring(5, 11).replace("-", "."));
                        lists.add(account_details);
                    }
                    if (lists.size() == 0) {
                        ToastTools.showShortToast(Mybill_Activity.this, "还没有新数据啦！！！");
                    }
                    if (lists.size() > 0) {
                        // Newer filtered records are put at the top of the list, and querypage
                        // stays the same.
                        adapter.addFirstAccounts(lists);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);
                    ExceptionUtil.handleException(e);
                } finally {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                listview.onRefreshComplete();
            }
        });
    }

    //查询上拉刷新
    private void QuerrypulldownData() {
        String url = "http://api.mall-app.example/apps/account_detail_time.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // Uses the filtered counter, which starts at 1 after Query loaded page 0.
        sendData.addQueryStringParameter("page", querypage + "");
        sendData.addQueryStringParameter("year", year);
        sendData.addQueryStringParameter("mouth", month);


        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Account_details account_details;
                ArrayList<Account_details> lists = new ArrayList<Account_details>();
                try {
                    LogUtil.i("TAG", "responseInfo1------------------------------------" + responseInfo.result);
                    String result = responseInfo.result.substring(responseInfo.result.indexOf("{"), responseInfo.result.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("account_detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        account_details = new Account_details();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        account_details.setAmount(jsonobject.getString("user_money"));
                        account_details.setChange_desc(jsonobject.getString("status"));
                        account_details.setType(jsonobject.getString("change_desc"));
                        account_details.setAccount_logo(jsonobject.getString("account_logo"));
                        String str = jsonobject.getString("time");
                        account_details.setYear(str.substring(0, 4));
                        account_details.setMonth(str.substring(5, 11).replace("-", "."));
                        lists.add(account_details);
                    }
                    // querypage advances only when rows were added, so an empty page is asked for
                    // again on the next bottom pull.
                    if (lists.size() > 0) {
                        adapter.addAccounts(lists);
                        adapter.notifyDataSetChanged();
                        querypage++;
                    }

                    if (lists.size() == 0) {
                        ToastTools.showShortToast(Mybill_Activity.this, "没有更多数据啦！！！");
                    }


                } catch (Exception e) {
                    LogUtil.i("TAG", "异常信息--------------------" + e);

                } finally {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
                listview.onRefreshComplete();
            }
        });
    }
}
