/*
 * Collects a new bank card's details, checks them in a fixed order and, when every check passes,
 * hands them to MyBank_Addcard2Activity. onCreate keeps the incoming Go_Back_flag extra and binds
 * the views. Tapping the rl3 row opens SelectBank2_cardPopupWindowActivity for a result, and
 * onActivityResult writes the chosen bank name into both the bankname field and the label. The
 * confirm button sets type from the two radio buttons, then Jumpactivity packs every input, plus
 * the unchanged Go_Back_flag, into the next screen's intent.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

/**
 * 添加银行卡页面
 *
 */
public class MyBank_AddcardActivity extends Activity {
    private EditText etbankcard;//银行卡
    private EditText account_opening_branchet;//开行支行
    private EditText name;//持卡人姓名
    private EditText id_card_number;//身份证号码
    private EditText etphone = null;//持卡人手机
    private TextView tv_toptitle = null;
    private Button bt_sure = null;
    private CheckBox chexkbox;//是否同意协议
    private TextView tv_bank_name;//银行名称
    private RadioButton rb1;
    private RadioButton rb2;

    /**
     * Set only in onActivityResult from the picker's reply and forwarded by Jumpactivity; the
     * label text, not this field, is what the validation checks.
     */
    private String bankname;//银行名称
    private String type;//储蓄卡和信用卡的类型0:储蓄卡 1:信用卡
    /**
     * Read once from the launching intent and never modified here, only passed on to the next
     * screen.
     */
    private String Go_Back_flag;//返回标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_addcard);
        Intent intent = getIntent();
        // getStringExtra gives null when the caller sent no such extra, and that null is forwarded
        // as is.
        Go_Back_flag = intent.getStringExtra("Go_Back_flag");
        InitView();
    }

    /**
     * 初始化View
     */
    private void InitView() {
        etbankcard = (EditText) findViewById(R.id.etbankcard);
        account_opening_branchet = (EditText) findViewById(R.id.account_opening_branch);
        id_card_number = (EditText) findViewById(R.id.id_card_number);
        etphone = (EditText) findViewById(R.id.etphone);
        name = (EditText) findViewById(R.id.etname);
        chexkbox = (CheckBox) findViewById(R.id.checkBox);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        rb1 = (RadioButton) findViewById(R.id.button1);
        rb2 = (RadioButton) findViewById(R.id.button2);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("添加银行卡");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl3://弹出popwindow
                Intent intent4 = new Intent(MyBank_AddcardActivity.this, SelectBank2_cardPopupWindowActivity.class);
                // Request code 100 is the one onActivityResult matches to accept the picked bank.
                startActivityForResult(intent4, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.bt_sure:
                // Checks run in order and the first failure shows its toast and stops; e.g. a
                // valid card number with the label still reading the prompt yields only the
                // choose-a-bank toast, even if the name is also empty.
                String str_bname = tv_bank_name.getText().toString();
                if (!JudgeUser_InputFormat.isBankCard(etbankcard.getText().toString())) {
                    ToastTools.showShortToast(this, "银行卡号输入不正确");
                } else if (str_bname.equals("请选择银行卡")) {
                    ToastTools.showShortToast(this, "亲！请选择银行卡");
                } else if (TextUtils.isEmpty(account_opening_branchet.getText())) {
                    ToastTools.showShortToast(this, "开户支行不能为空");
                } else if (TextUtils.isEmpty(name.getText())) {
                    ToastTools.showShortToast(this, "姓名不能为空");
                } else if (!JudgeUser_InputFormat.validateIdCard(id_card_number.getText().toString())) {
                    ToastTools.showShortToast(this, "身份证号码输入不正确");
                } else if (!JudgeUser_InputFormat.isMobileNO(etphone.getText().toString())) {
                    ToastTools.showShortToast(this, "电话号码输入不正确!请核对");
                } else if (!chexkbox.isChecked()) {
                    ToastTools.showShortToast(this, "请确认用户协议");
                } else if (rb1.isChecked()) {
                    type = "0";
                    Jumpactivity();
                } else if (rb2.isChecked()) {
                    type = "1";
                    Jumpactivity();
                }
                break;
        }
    }

    /**
     * 跳转页面
     */
    private void Jumpactivity() {
        // This activity is not finished, so pressing back on the next screen returns here with the
        // fields still filled.
        Intent intent3 = new Intent(MyBank_AddcardActivity.this, MyBank_Addcard2Activity.class);
        intent3.putExtra("etbankcard", etbankcard.getText().toString());
        intent3.putExtra("bankname", bankname);
        intent3.putExtra("card_type", type);
        intent3.putExtra("account_opening_branchet", account_opening_branchet.getText().toString());
        intent3.putExtra("name", name.getText().toString());
        intent3.putExtra("id_card_number", id_card_number.getText().toString());
        intent3.putExtra("phone", etphone.getText().toString());
        intent3.putExtra("Go_Back_flag", Go_Back_flag);
        LogUtil.i("TAG", "------Go_Back_flag---" + Go_Back_flag);
        startActivity(intent3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; any other reply, such as a dismissed picker, leaves bankname and
        // the label unchanged, and data is read only inside this branch.
        if (requestCode == 100 && resultCode == 200) {
            bankname = data.getStringExtra("bankname");
            tv_bank_name.setText(bankname);
        }
    }
}
