/*
 * Lets the user create a new shipping address or edit an existing one, then submits it to the
 * store server. onCreate reads the "Flag" extra ("Add" or "Editor") and, when editing, the
 * serialized ShopAddress. It then loads the region tree from the city.json asset, binds the views
 * and pre-fills the form. The region picker stores the chosen province, city and district in
 * fields that the save requests later read as zip codes. Saving validates the form and shows a
 * progress dialog. Adding first fetches a token from the server before posting the address;
 * editing posts directly and clears the saved default-address preferences on success.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Constants;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_dialog.PickDialog;
import com.android.clyec.cn.mall1.custom_dialog.PickDialogListener;
import com.android.clyec.cn.mall1.entity.CityModel;
import com.android.clyec.cn.mall1.entity.DistrictModel;
import com.android.clyec.cn.mall1.entity.ProvinceModel;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Add_address_Activity extends Activity {

    private TextView add_location;
    private EditText etname, etphone, etdetailed;
    private TextView tv_toptitle = null;
    /**
     * Province, city and district chosen in the picker. They stay null until a pick is made, and
     * EditorQuery uses that null to fall back to the region ids of the address being edited.
     */
    private ProvinceModel province = null;
    private CityModel city = null;
    private DistrictModel district = null;
    private EditText etmail = null;
    /**
     * Either "Add" or "Editor", taken from the launching intent. It decides whether the form is
     * pre-filled and which request the save button sends.
     */
    private String Flag = null;
    /**
     * Set only when Flag is "Editor"; initdata and EditorQuery read it only on that path.
     */
    private ShopAddress shopaddress = null;
    private PickDialog pickDialog = null;//地址选择框
    /**
     * Parsed region data from city.json. It stays null if reading or parsing fails, and then the
     * location picker is never opened.
     */
    private JSONArray jsonArray = null;
    private Button bt_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        Intent intent = getIntent();
        Flag = intent.getStringExtra("Flag");
        // Flag is read before anything else, so the launching intent must carry it; only the
        // editing path reads the serialized ShopAddress extra.
        if (Flag.equals("Editor")) {//点击编辑按钮过来的就拿数据
            shopaddress = (ShopAddress) intent.getSerializableExtra("shopaddress");
        }
        // Order matters: the JSON must be loaded before the picker can open, and initview must
        // bind the widgets before initdata writes the edited address into them.
        initJsonData();
        initview();
        initdata();
    }

    //加载assert的city.json地址数据
    private void initJsonData() {
        try {
            // Reads the whole asset in 1024-char chunks into one buffer, then parses it as a
            // single JSON array of provinces.
            StringBuffer sb = new StringBuffer();
            //从assets目录下读取“city.json”文件
            InputStream is = this.getAssets().open("city.json");
            //转化为字符串
            InputStreamReader reader = new InputStreamReader(is, "gbk");
            int len = -1;
            char[] buf = new char[1024];
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            is.close();
            //定义JSONArray对象
            jsonArray = new JSONArray(sb.toString());

        } catch (IOException e) {
            LogUtil.i("TAG", "-----------异常信息1-------------" + e);
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息2-------------" + e);
        }
    }

    private void initview() {
        add_location = (TextView) findViewById(R.id.add_location);
        etname = (EditText) findViewById(R.id.etname);
        etphone = (EditText) findViewById(R.id.et_mobile);
        etdetailed = (EditText) findViewById(R.id.etdetailed);
        etmail = (EditText) findViewById(R.id.etmail);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("新增收货地址");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("保存");
    }

    private void initdata() {
        if (Flag.equals("Editor")) {
            // Shows the stored names as "province-city-district", the same format onCancel writes,
            // so the non-empty location check at save passes without reopening the picker.
            add_location.setText(shopaddress.getProvince() + "-" + shopaddress.getCity() + "-" + shopaddress.getDistrict());
            etdetailed.setText(shopaddress.getAddress());
            etname.setText(shopaddress.getConsignee());
            etphone.setText(shopaddress.getMobile());
            etmail.setText(shopaddress.getZipcode());
        }
    }

    //点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback://返回
                finish();
                break;
            case R.id.add_location://选择地址

                // Without loaded region data the tap is silently ignored.
                if (jsonArray != null) {
                    CreatDialog();//显示地址选择框
                }
                break;
            case R.id.bt_sure:
                // Checks run in order and stop at the first failure, each showing one toast; the
                // phone field must pass JudgeUser_InputFormat.isMobileNO rather than merely be
                // non-empty.
                if (TextUtils.isEmpty(etname.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入收货人姓名");
                } else if (!JudgeUser_InputFormat.isMobileNO(etphone.getText().toString())) {
                    ToastTools.showShortToast(this, "亲！电话号码输入错误");
                } else if (TextUtils.isEmpty(add_location.getText())) {
                    ToastTools.showShortToast(this, "亲！请选择收货地址");
                } else if (TextUtils.isEmpty(etdetailed.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入收货详细地址");
                } else if (TextUtils.isEmpty(etmail.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入邮政编码");
                } else {
                    // The progress dialog opened here is closed by the callbacks of whichever
                    // request follows.
                    ProgressDialogTools.showProgressDialog(this);
                    // Adding needs a server token first, so it goes through QuerryOrder_Token;
                    // editing sends its request directly.
                    if (Flag.equals("Add")) {
                        QuerryOrder_Token();
                    } else if (Flag.equals("Editor")) {
                        LogUtil.i("TAG", "0000000000000000000");
                        EditorQuery();
                    }
                }
                break;
            default:
                break;
        }
    }

    //查询生成订单的token
    private void QuerryOrder_Token() {
        // Asks the server for a token for the current user. On code "1" the token is passed to
        // SaveQyerry, which keeps the progress dialog open until the second request ends; any
        // other code shows the server's info message, and a parse error shows a generic failure
        // toast.
        RequestParams params = new RequestParams("http://store.mall.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    if (code.equals("1")) {
                        String token = Object.getString("token");
                        SaveQyerry(token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Add_address_Activity.this, Object.getString("info"));
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Add_address_Activity.this, "保存失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error and cancel close the dialog here, while onFinished does not, because a
                // successful token reply hands the still-open dialog on to SaveQyerry.
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-----------提现错误---------------" + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //添加地址
    private void SaveQyerry(String token) {
        // Posts the new address. The region fields send the picker models' zip codes, not their
        // names, so province, city and district must already have been filled by the picker.
        RequestParams params = new RequestParams("http://store.mall.example/apps/address_info.php");
        params.addBodyParameter("act", "add_address");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("consignee", etname.getText().toString());
        params.addBodyParameter("tel", etphone.getText().toString());
        params.addBodyParameter("province", province.getZipcode());
        params.addBodyParameter("city", city.getZipcode());
        params.addBodyParameter("district", district.getZipcode());
        params.addBodyParameter("address", etdetailed.getText().toString());
        params.addBodyParameter("zipcode", etmail.getText().toString());
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's info message is shown for every parsed reply; only code "1" closes
                // the screen, so on other codes the user stays on the form to correct it.
                LogUtil.i("TAG", "-----------余额---------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    ToastTools.showShortToast(Add_address_Activity.this, info);
                    if (code.equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished closes the progress dialog whatever the outcome, including error and
                // cancel.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
    //编辑地址
    private void EditorQuery() {
        // Sends the edit with the existing address_id; unlike adding, no token or agent parameter
        // is included.
        RequestParams params = new RequestParams("http://store.mall.example/apps/address_info.php");
        params.addBodyParameter("act", "edit_address");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("address_id", shopaddress.getAddress_id());
        params.addBodyParameter("consignee", etname.getText().toString());
        params.addBodyParameter("tel", etphone.getText().toString());
        // If no new region was picked, the stored region ids of the address being edited are
        // resent; otherwise the picker's zip codes replace them.
        if (province == null) {
            params.addBodyParameter("province", shopaddress.getProvinceid());
            params.addBodyParameter("city", shopaddress.getCityid());
            params.addBodyParameter("district", shopaddress.getDistrictid());
        } else {
            params.addBodyParameter("province", province.getZipcode());
            params.addBodyParameter("city", city.getZipcode());
            params.addBodyParameter("district", district.getZipcode());
        }
        params.addBodyParameter("address", etdetailed.getText().toString());
        params.addBodyParameter("zipcode", etmail.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-----------余额---------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    ToastTools.showShortToast(Add_address_Activity.this, info);
                    if (code.equals("1")) {
                        // On success the preferences under Constants.DEFAULT_ADDRESS are wiped, so
                        // any default address cached there is discarded after an edit.
                        getSharedPreferences(Constants.DEFAULT_ADDRESS, MODE_PRIVATE).edit().clear().commit();
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    //点击显示地址Dialog
    private void CreatDialog() {
        // A new PickDialog is built on every tap, so no selection state carries over between
        // openings.
        pickDialog = new PickDialog(this, getString(R.string.title), new PickDialogListener() {

            @Override
            public void onSure(ProvinceModel province, CityModel city, DistrictModel district) {

            }

            // The chosen models arrive through onCancel, while onSure is left empty: this callback
            // copies the three models into the fields and writes "name-name-name" into the
            // location row, which the save checks and requests then rely on.
            @Override
            public void onCancel(ProvinceModel p, CityModel c, DistrictModel d) {
                province = p;
                city = c;
                district = d;

                add_location.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

        });
        pickDialog.show();
        // The region list is handed to the dialog after show(), passing the whole parsed array
        // each time.
        pickDialog.initListViewData(jsonArray);

    }

}
