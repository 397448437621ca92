/*
 * Hosts the app's five bottom tabs, each a fragment in one container, switched by radio buttons
 * wired to doClick. currentIndex is the visible tab and selectedIndex the requested one;
 * JunmpFragment applies a change in a single transaction and then sets the two equal. The cart and
 * profile tabs need a logged-in user; without one, login opens instead. onActivityResult either
 * opens a product from a scanned JSON result or, on result code 101, returns to the home tab. Back
 * and the settings menu both ask before exiting.
 */
package com.android.clyec.cn.mall1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.android.clyec.cn.mall1.custom_dialog.VoipDialog;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.CheckVersionUpdateUitl;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.NetworkUtil;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.android.clyec.cn.mall1.view.activity.LoginActivity;
import com.android.clyec.cn.mall1.view.fragment.Classify_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Discover_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Homepage_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Mine_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Shoppingcart_Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /*初始化fragment*/
    private FragmentManager fragmentManager;
    /**
     * Index i of both arrays is one tab: button i+1 in the layout shows fragmentArray[i], with 0
     * home, 1 classify, 2 discover, 3 cart and 4 mine.
     */
    private RadioButton[] buttonArray = new RadioButton[5];
    private Fragment[] fragmentArray = new Fragment[5];
    /**
     * Both start at 0, the home tab that initView shows. Between calls to JunmpFragment they hold
     * the same value.
     */
    private int currentIndex, selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are not restored from the saved state: initView makes and adds the whole set
        // again, so restored ones would lie under the new ones after a rotation.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        NetworkUtil.checkNetworkState(this);
        CheckVersionUpdateUitl.CheckVersionUpdate(this);
        initView();
    }

    private void initView() {
        buttonArray[0] = (RadioButton) findViewById(R.id.button1);
        buttonArray[1] = (RadioButton) findViewById(R.id.button2);
        buttonArray[2] = (RadioButton) findViewById(R.id.button3);
        buttonArray[3] = (RadioButton) findViewById(R.id.button4);
        buttonArray[4] = (RadioButton) findViewById(R.id.button5);

        // Only the home and classify fragments are added up front. The other three are added on
        // their first visit in JunmpFragment.
        fragmentArray[0] = new Homepage_Fragment(this);
        fragmentArray[1] = new Classify_Fragment(this);
        fragmentArray[2] = new Discover_Fragment(this);
        fragmentArray[3] = new Shoppingcart_Fragment(this);
        fragmentArray[4] = new Mine_Fragment(this);


        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragmentArray[0]);
        fragmentTransaction.add(R.id.fragment_container, fragmentArray[1]);
        // Home starts visible and button 0 is marked selected, matching currentIndex 0.
        fragmentTransaction.show(fragmentArray[0]);
        fragmentTransaction.hide(fragmentArray[1]);
        fragmentTransaction.commitAllowingStateLoss();
        buttonArray[0].setSelected(true);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                selectedIndex = 0;
                break;
            case R.id.button2:
                selectedIndex = 1;
                break;
            case R.id.button3:
                selectedIndex = 2;
                break;
            case R.id.button4:
                // A null User_name means nobody is logged in. The button is unchecked and
                // selectedIndex keeps its old value, so the JunmpFragment call below finds it
                // equal to currentIndex and stays on the current tab. Login then opens with
                // request code 100.
                if (UserInfo.User_name == null) {
                    ToastTools.showShortToast(this, "请先登录");
                    buttonArray[3].setChecked(false);
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent3, 100);
                } else {
                    selectedIndex = 3;
                }
                break;
            case R.id.button5:
                if (UserInfo.User_name == null) {
                    ToastTools.showShortToast(this, "请先登录");
                    buttonArray[4].setChecked(false);
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent2, 100);
                } else {
                    selectedIndex = 4;
                }

                break;
        }
        JunmpFragment();
    }

    private void JunmpFragment() {
        // Example: on home (0), tapping discover sets selectedIndex to 2. Discover is added if it
        // is new, then shown while home is hidden. Button 2 becomes selected, button 0 is
        // deselected, and currentIndex becomes 2.
        if (selectedIndex != currentIndex) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The isAdded check stops a fragment from being added twice, which FragmentTransaction
            // rejects with an exception.
            if (!fragmentArray[selectedIndex].isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, fragmentArray[selectedIndex]);
            }
            // Leaving the cart tab removes its fragment instead of only hiding it. The next visit
            // therefore adds it again and rebuilds its view.
            if (currentIndex == 3) {
                fragmentTransaction.remove(fragmentArray[currentIndex]);
            }
            fragmentTransaction.show(fragmentArray[selectedIndex]);
            fragmentTransaction.hide(fragmentArray[currentIndex]);
            fragmentTransaction.commitAllowingStateLoss();
            buttonArray[selectedIndex].setSelected(true);
            buttonArray[currentIndex].setSelected(false);
            currentIndex = selectedIndex;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries a scan result: a JSON string whose type field must equal
        // Constants.TYPE and whose goods_id opens that product's detail page.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            if (scanResult != null) {
                LogUtil.i("TAG", "---------scanResult------------" + scanResult);
                // A result that is not JSON, or that lacks type or goods_id, throws JSONException.
                // The empty catch below drops it without any message.
                try {
                    JSONObject jsonObject = new JSONObject(scanResult);
                    if (jsonObject.getString("type").equals(Constants.TYPE)) {
                        String goods_id = jsonObject.getString("goods_id");
                        Intent intent = new Intent(this, Goods_in_detailActivity.class);
                        intent.putExtra("number_id", goods_id);
                        intent.putExtra("Type", "ad_good");
                        startActivity(intent);
                    } else {
                        ToastTools.showShortToast(this, "不能识别：" + scanResult);
                    }
                } catch (JSONException e) {
                }
            }
        } else if (resultCode == 101) {
            // Result code 101 returns the screen to the home tab from any tab. All other fragments
            // are hidden, home is shown, and the button state and both indices are reset to 0.
            LogUtil.i("TAG", "----------00000000000------------");
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(fragmentArray[1]);
                fragmentTransaction.hide(fragmentArray[2]);
                fragmentTransaction.hide(fragmentArray[3]);
                fragmentTransaction.hide(fragmentArray[4]);
                fragmentTransaction.show(fragmentArray[0]);
                fragmentTransaction.commitAllowingStateLoss();
                buttonArray[0].setChecked(true);
                // currentIndex still holds the old tab here, so that tab's button is deselected
                // before the index is reset below.
                buttonArray[currentIndex].setSelected(false);
                buttonArray[0].setSelected(true);
                currentIndex = selectedIndex = 0;

            } catch (Exception e) {
                LogUtil.i("TAG", "---------异常信息----------" + e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean flag = false;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens the same exit confirmation as Back.
            ShowDialog();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; only the dialog's confirm button
        // closes the app.
        ShowDialog();
    }

    private void ShowDialog() {
        VoipDialog dialog = new VoipDialog("亲！你确定要退出程序吗？", this, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this activity, and System.exit(0) then ends the process.
                finish();
                System.exit(0);
            }
        }, new View.OnClickListener() {
            // Cancel does nothing in this code.
            @Override
            public void onClick(View view) {

            }
        });
        dialog.show();
    }
}
