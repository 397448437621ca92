/*
 * Shows a full-width popup where the user picks a product's attribute values and a quantity, then
 * either adds it to the cart or moves on to order submission. onCreate reads the List_goods extra
 * and fills the name, price, stock and image from it. It then posts the goods id to fetch
 * attribute groups and stock rows, and shows the first two non-empty groups as grids of tappable
 * labels. Each tap records the choice, runs Judgeselect to find the matching product id and stock,
 * and recomputes the shown price. Both buttons check that every visible group has a choice and
 * that the quantity fits the stock, then send the displayed price text as the price.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Attribute;
import com.android.clyec.cn.mall1.entity.AttributeType;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.entity.Stock;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.NumberUtil;
import com.android.clyec.cn.mall1.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectGood_attributePopupWindowActivity extends Activity {

    /**
     * sub and add step the quantity shown in number; sum holds the same value as an int.
     */
    private TextView sub, add, number;

    /**
     * Containers for the first and second attribute groups; they stay hidden until the response
     * gives the group values, and their tag holds the group name used in prompts and in
     * Attribute11/Attribute22.
     */
    private LinearLayout Attribute_l1, Attribute_l2;

    private TextView tv_goodname, tv_goodprice2, tv_goodkucun;
    private ImageView iv_goodimg;

    private List_goods goods;

    private TextView tv_l1, tv_l2 = null;

    /**
     * Quantity; starts at 1, and the sub listener never takes it below 1.
     */
    private int sum = 1;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    /**
     * Number of attribute groups shown (0, 1 or 2); Judgeselect uses it to decide whether one
     * label or a pair must match a stock row.
     */
    private int Type = 0;
    /**
     * list holds the parsed groups; lists1 and lists2 hold the values of the first and second
     * group.
     */
    private List<Attribute> list;
    private List<AttributeType> lists1, lists2;

    /**
     * Stock rows parsed from the same response; each gives an attribute-name string, a product id
     * and a stock count.
     */
    private List<Stock> lists3;
    private String product_id = "0"; //没有货品id是0
    /**
     * Attribute1/Attribute2 are the chosen labels, and empty means nothing chosen;
     * Attribute11/Attribute22 are "groupname:label" strings joined for the cart and order.
     */
    private String Attribute1 = "", Attribute2 = "";
    private String Attribute11 = "", Attribute22 = "";
    private int product_number; //商品的库存数
    /**
     * Base price and the surcharge of each group's current choice, kept apart so a new pick in one
     * group replaces only its own part.
     */
    private double goods_price = 0.0;
    private double attributeprice1 = 0.0;
    private double attributeprice2 = 0.0;
    /**
     * Last highlighted label in each group, so it can be reset when another label in that group is
     * tapped.
     */
    private TextView back2 = null;
    private TextView back1 = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_good_attribute_popup_window);
        // Sets the window width to the display width so the popup spans the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.widthPixels; //设置宽度
        getWindow().setAttributes(lp);
        imageLoader = ImageLoader.getInstance();
        // goods must be in the intent, since stepdata (via initview) reads it at once; options is
        // built before initview because stepdata uses it to load the image.
        goods = (List_goods) getIntent().getSerializableExtra("goods");
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initview();
        initdata();
        addlistener();
    }

    /**
     * Dispatches by view id: close, add to cart, or buy now.
     */
    public void doClick(View vie) {
        switch (vie.getId()) {
            case R.id.pop_del:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.bt_addcart:
                // A group only counts as required while visible, meaning the response gave it at
                // least one value.
                if (Attribute_l1.getVisibility() == View.VISIBLE && Attribute1.equals("")) {
                    ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "请选择" + Attribute_l1.getTag());
                } else if (Attribute_l2.getVisibility() == View.VISIBLE && Attribute2.equals("")) {
                    ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "请选择" + Attribute_l2.getTag());
                } else {
                    // product_number is the stock of the matched product, or the goods-level stock
                    // when no stock row matched.
                    if (product_number < sum) {
                        ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "亲，你选择的商品库存不足");
                    } else {
                        // The dialog opened here is closed in Add_Cart's onFinished callback.
                        ProgressDialogTools.showProgressDialog(SelectGood_attributePopupWindowActivity.this);
                        Add_Cart();
                    }
                }
                break;
            case R.id.bt_gopay:
                if (Attribute_l1.getVisibility() == View.VISIBLE && Attribute1.equals("")) {
                    ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "请选择" + Attribute_l1.getTag());
                } else if (Attribute_l2.getVisibility() == View.VISIBLE && Attribute2.equals("")) {
                    ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "请选择" + Attribute_l2.getTag());
                } else {
                    if (product_number < sum) {
                        ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, "亲，你选择的商品库存不足");
                    } else {

                        // Passes the chosen labels, the combined attribute text, the quantity as a
                        // string, the product id ("0" if no stock row matched) and the price as
                        // displayed.
                        Intent intent = new Intent(SelectGood_attributePopupWindowActivity.this, Submit_Order_Activity.class);
                        intent.putExtra("goods", goods);
                        intent.putExtra("Size", Attribute1);
                        intent.putExtra("Color", Attribute2);
                        intent.putExtra("Attribute", Attribute11 + "  " + Attribute22);
                        intent.putExtra("sum", sum + "");
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("total_price", tv_goodprice2.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    private void initview() {
        sub = (TextView) findViewById(R.id.sub);

        add = (TextView) findViewById(R.id.add);
        number = (TextView) findViewById(R.id.number);
        Attribute_l1 = (LinearLayout) findViewById(R.id.Attribute_l1);
        Attribute_l2 = (LinearLayout) findViewById(R.id.Attribute_l2);
        tv_goodname = (TextView) findViewById(R.id.tv_goodname);
        tv_goodprice2 = (TextView) findViewById(R.id.tv_goodprice2);
        tv_goodkucun = (TextView) findViewById(R.id.tv_goodkucun);
        iv_goodimg = (ImageView) findViewById(R.id.iv_goodimg);
        tv_l1 = (TextView) findViewById(R.id.tv_l1);
        tv_l2 = (TextView) findViewById(R.id.tv_l2);

        stepdata();
    }

    private void stepdata() {
        tv_goodname.setText(goods.getGoods_name());
        // On a non-numeric value the fields keep their earlier values (0.0 and 0 the first time),
        // so a bad stock string makes both buttons report insufficient stock.
        try {
            goods_price = Double.parseDouble(goods.getShop_price());
            product_number = Integer.parseInt(goods.getGoods_number());
            LogUtil.i("TAG", "-----product_number------" + product_number);
        } catch (NumberFormatException e) {
            LogUtil.i("TAG", "-----异常信息------" + e);
        }
        tv_goodprice2.setText(goods.getShop_price());
        tv_goodkucun.setText("库存：" + goods.getGoods_number() + "件");
        imageLoader.displayImage(goods.getGoods_thumb(), iv_goodimg, options);

    }

    private void initdata() {

        // Posts the goods id; the response carries both the attribute groups and the stock rows.
        RequestParams params = new RequestParams("http://store.example/apps/goods_attri_get.php");
        params.addBodyParameter("goods_id", goods.getGoods_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "-------------取得的数据-------------" + s);
                list = Jsonparse.GetAttributelists(s);
                // Only the first two groups are used, and each is shown only when its value list
                // is non-empty. For example, groups with 3 and 0 values give Type 1 with only the
                // first container visible.
                if (list.size() > 0 && list.get(0) != null) {
                    lists1 = list.get(0).getLists();
                    if (lists1 != null && lists1.size() != 0) {
                        Attribute_l1.setTag(list.get(0).getName());
                        // Type rises once per shown group, which is why Judgeselect can compare it
                        // with 1 and 2.
                        Type++;
                        List<String> lis = new ArrayList<String>();
                        for (int j = 0; j < lists1.size(); j++) {
                            lis.add(lists1.get(j).getLabel());
                        }
                        tv_l1.setText(list.get(0).getName());
                        initColorAndSize(lis, Attribute_l1, "1");
                        Attribute_l1.setVisibility(View.VISIBLE);
                    }
                }
                if (list.size() > 1 && list.get(1) != null) {
                    lists2 = list.get(1).getLists();
                    if (lists2 != null && lists2.size() != 0) {
                        Attribute_l2.setTag(list.get(1).getName());
                        Type++;
                        List<String> lis = new ArrayList<String>();
                        for (int j = 0; j < lists2.size(); j++) {
                            lis.add(lists2.get(j).getLabel());
                        }
                        tv_l2.setText(list.get(1).getName());
                        initColorAndSize(lis, Attribute_l2, "2");
                        Attribute_l2.setVisibility(View.VISIBLE);
                    }
                }

                // Stock rows are parsed in the same callback that builds the labels, so lists3 is
                // set before any label can be tapped.
                lists3 = Jsonparse.GetStocklists(s);


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void addlistener() {
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed count, so the guard relies on number staying in step with
                // sum.
                if ((Integer.parseInt(number.getText().toString())) > 1) {
                    numberAddOrSub(false);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here; stock is only checked when a button is pressed.
                numberAddOrSub(true);
            }
        });
    }

    /**
     * 数量加减
     */
    private void numberAddOrSub(boolean isAdd) {
        // Changes sum and the displayed count together, keeping the text the sub guard parses in
        // step.
        if (isAdd) {
            sum++;
            number.setText(sum + "");
        } else {
            sum--;
            number.setText(sum + "");
        }

    }

    /**
     * 动态生成尺码和颜色
     */
    private void initColorAndSize(final List<String> colororsize, final LinearLayout container, final String type) {
        LinearLayout.LayoutParams lp = null;
        // Each cell has zero width and weight 1, so three cells share a row equally; this one
        // params object is reused for every cell.
        lp = new LinearLayout.LayoutParams(0, Util.dpToPx(SelectGood_attributePopupWindowActivity.this, 30), 1);
        lp.setMargins(10, 10, 10, 10);
        // rows is the ceiling of size/3. For example, 7 values give 7/3 = 2 with remainder 1, so 3
        // rows.
        int rows = 0;
        if (colororsize.size() % 3 == 0) {
            rows = colororsize.size() / 3;
        } else {
            rows = (colororsize.size() / 3) + 1;
        }
        for (int i = 0; i < rows; i++) {
            LinearLayout layout = new LinearLayout(SelectGood_attributePopupWindowActivity.this);
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(ll);
            for (int k = 0; k < 3; k++) {
                TextView t = new TextView(SelectGood_attributePopupWindowActivity.this);
                t.setLayoutParams(lp);
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setSingleLine(true);
                t.setTextColor(Color.parseColor("#818181"));
                t.setGravity(Gravity.CENTER);
                // Cell (i, k) shows value i*3+k. Cells past the end stay blank, with no border and
                // no listener, so the last row still keeps three equal columns; with 7 values, row
                // 2 holds value 6 and two blanks.
                if (((i * 3) + k) < colororsize.size()) {
                    t.setText(colororsize.get((i * 3) + k));
                    t.setBackgroundResource(R.drawable.editextborder);
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Highlights the tapped label. The choice is stored before Judgeselect
                            // and Getattrprice because both read Attribute1/Attribute2.
                            TextView t = (TextView) v;
                            t.setBackgroundResource(R.drawable.editextborder_focus);
                            t.setTextColor(Color.parseColor("#FFFFFF"));
                            if (type.equals("1")) {
                                Attribute1 = t.getText().toString();
                                Attribute11 = container.getTag() + ":" + t.getText().toString();
                                Judgeselect();
                                Getattrprice("1");
                                // Resets the previous highlight in the same group, unless the same
                                // label was tapped again.
                                if (back1 != null && back1 != t) {
                                    back1.setBackgroundResource(R.drawable.editextborder);
                                    back1.setTextColor(Color.parseColor("#818181"));
                                }
                                back1 = t;
                            } else if (type.equals("2")) {
                                Attribute2 = t.getText().toString();
                                Attribute22 = container.getTag() + ":" + t.getText().toString();
                                Judgeselect();
                                Getattrprice("2");
                                if (back2 != null && back2 != t) {
                                    back2.setBackgroundResource(R.drawable.editextborder);
                                    back2.setTextColor(Color.parseColor("#818181"));
                                }
                                back2 = t;
                            }
                        }

                        // Finds the first value whose label equals the current choice and treats
                        // an empty price as 0. It then passes this group's surcharge, the base
                        // price and the other group's last surcharge to NumberUtil.transfer and
                        // shows the result. On a parse failure the price text stays as it was.
                        private void Getattrprice(String type) {
                            if (type.equals("1")) {
                                for (int i = 0; i < lists1.size(); i++) {
                                    String label = lists1.get(i).getLabel();
                                    if (label.equals(Attribute1)) {
                                        try {
                                            String price = lists1.get(i).getPrice();
                                            if (price.equals("")) {
                                                price = "0";
                                            }
                                            attributeprice1 = Double.parseDouble(price);
                                            List<Double> lists = new ArrayList<Double>();
                                            lists.add(attributeprice1);
                                            lists.add(goods_price);
                                            lists.add(attributeprice2);
                                            String totalprice = NumberUtil.transfer(lists);
                                            tv_goodprice2.setText(totalprice);
                                        } catch (NumberFormatException e) {
                                            LogUtil.i("TAG", "-----异常信息------" + e);
                                        }
                                        break;
                                    }
                                }
                            } else if (type.equals("2")) {
                                for (int i = 0; i < lists2.size(); i++) {
                                    String label = lists2.get(i).getLabel();
                                    if (label.equals(Attribute2)) {
                                        try {
                                            String price =lists2.get(i).getPrice();
                                            if (price.equals("")) {
                                                price = "0";
                                            }
                                            attributeprice2 = Double.parseDouble(price);
                                            List<Double> lists = new ArrayList<Double>();
                                            lists.add(attributeprice1);
                                            lists.add(goods_price);
                                            lists.add(attributeprice2);
                                            String totalprice = NumberUtil.transfer(lists);
                                            tv_goodprice2.setText(totalprice);
                                        } catch (NumberFormatException e) {
                                            LogUtil.i("TAG", "-----异常信息------" + e);
                                        }
                                        break;
                                    }
                                }

                            }

                        }


                    });
                }
                layout.addView(t);
            }
            container.addView(layout);
        }
    }

    /**
     * 加入购物车
     */
    private void Add_Cart() {
        // Sends the goods id, the user id from UserInfo, the quantity, both attribute strings
        // joined by two spaces, the product id and the displayed price text.
        RequestParams params = new RequestParams("http://store.example/apps/cart_add.php");
        params.addBodyParameter("goods_id", goods.getGoods_id());
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("goods_number", sum + "");
        params.addBodyParameter("goods_attr", Attribute11 + "  " + Attribute22);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("goods_price", tv_goodprice2.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Expects JSON with info and code. Code "1" shows info as an image toast and
                    // closes the popup; any other code shows info and leaves the popup open.
                    JSONObject jsonObject = new JSONObject(s);
                    String info = jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        ToastTools.showImageToast(SelectGood_attributePopupWindowActivity.this, info);
                        finish();
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    } else {
                        ToastTools.showShortToast(SelectGood_attributePopupWindowActivity.this, info);
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged; the dialog is still closed in
                    // onFinished.
                    Log.i("TAG", "--------------异常信息------------" + e);
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    private void Judgeselect() {
        // Starts from goods-level values, so a choice with no matching stock row falls back to the
        // goods' own id "0" and stock.
        product_id = "0"; //先回到商品本身（没有货品id是0，库存是商品的库存），找到对应的货品再改
        tv_goodkucun.setText("库存：" + goods.getGoods_number() + "件");
        try {
            product_number = Integer.parseInt(goods.getGoods_number());
        } catch (NumberFormatException e) {
            LogUtil.i("TAG", "-----异常信息------" + e);
        }
        // With one group, a stock row matches when its attribute name equals the single chosen
        // label.
        if (Type == 1) {
            if (!Attribute1.equals("")) {
                for (int i = 0; i < lists3.size(); i++) {
                    if (lists3.get(i).getGoods_attr_name().equals(Attribute1)) {
                        product_id = lists3.get(i).getProduct_id();
                        String kuncun = lists3.get(i).getProduct_number();
                        tv_goodkucun.setText("库存：" + kuncun + "件");

                        try {
                            product_number = Integer.parseInt(kuncun);
                        } catch (NumberFormatException e) {
                            LogUtil.i("TAG", "-----异常信息------" + e);
                        }
                        break;
                    }
                }
            }
        } else if (Type == 2) {
            // With two groups, both must be chosen, and the name may list them in either order
            // joined by a comma. For example, "M" and "Red" match "M,Red" or "Red,M". The first
            // matching row wins.
            if (!Attribute1.equals("") && !Attribute2.equals("")) {
                for (int i = 0; i < lists3.size(); i++) {
                    if (lists3.get(i).getGoods_attr_name().equals(Attribute1 + "," + Attribute2) || lists3.get(i).getGoods_attr_name().equals(Attribute2 + "," + Attribute1)) {
                        product_id = lists3.get(i).getProduct_id();
                        String kuncun = lists3.get(i).getProduct_number();
                        tv_goodkucun.setText("库存：" + kuncun + "件");
                        try {
                            product_number = Integer.parseInt(kuncun);
                        } catch (NumberFormatException e) {
                            LogUtil.i("TAG", "-----异常信息------" + e);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup with the same slide animation as the close button; returning true
        // consumes every key, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        return true;
    }
}
