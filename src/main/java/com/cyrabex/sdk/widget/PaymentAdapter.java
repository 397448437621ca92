/*
 * Lists payment methods for the cashier screen, one row per code string, with one row marked as
 * chosen. The constructor marks the first row and reports its code to the hosting CashierActivity.
 * A tap on a row rebuilds the selection map, reports that row's code and redraws, so each row's
 * check mark follows the map. Each row parses its string as an integer and picks its logo and
 * label by matching it against the ConstValue codes. Layouts, views, drawables and strings are
 * looked up by name at run time through R.id.
 */
package com.cyrabex.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.sdk.R;
import com.cyrabex.sdk.activity.CashierActivity;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银台支付方式
 *
 */
@SuppressLint("UseSparseArrays")
public class PaymentAdapter extends BaseAdapter {

    private List<String> mList;
    private Activity mActivity;
    /**
     * Rebuilt with an entry for every position each time it changes, so getView can unbox the
     * value for any index in the list.
     */
    private Map<Integer, Boolean> selectData;//key表示position值表示是否选中

    class ViewHolder {
        LinearLayout container;
        ImageView logo;
        TextView paymentName;
        ImageView checkBox;
        View divider;                            //分割线
    }

    /**
     * The activity must be a CashierActivity, and the list must be non-empty and hold integer
     * strings, because the first entry is parsed and passed to setSelectPayment; for the list
     * ["2","1"], position 0 starts selected and 2 is reported.
     */
    public PaymentAdapter(Activity activity, List<String> list) {
        this.mActivity = activity;
        mList = list;
        selectData = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                selectData.put(i, true);
            } else {
                selectData.put(i, false);
            }
        }
        ((CashierActivity) mActivity).setSelectPayment(Integer.valueOf(mList.get(0)));
        T.d("+++++++++" + mList.toString());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View route, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates the row and finds its child views only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (route == null) {
            route = LayoutInflater.from(mActivity).inflate(R.id(mActivity.getApplication(), "layout", "qt_adapter_payment"), null);
            vh = new ViewHolder();
            vh.container = (LinearLayout) route.findViewById(R.id(mActivity.getApplication(), "id", "ll_payment_container_qt"));
            vh.logo = (ImageView) route.findViewById(R.id(mActivity.getApplication(), "id", "logo_qt"));
            vh.paymentName = (TextView) route.findViewById(R.id(mActivity.getApplication(), "id", "payment_name_qt"));
            vh.checkBox = (ImageView) route.findViewById(R.id(mActivity.getApplication(), "id", "cb_pay_qt"));
            vh.divider = route.findViewById(R.id(mActivity.getApplication(), "id","divider_qt"));
            route.setTag(vh);
        } else {
            vh = (ViewHolder) route.getTag();
        }

        // The listener is attached again on each bind because a recycled row may now show a
        // different index, and a tap must select that index.
        vh.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing and refilling leaves exactly one true entry, and notifyDataSetChanged
                // makes every visible row rebind and update its check mark.
                selectData.clear();
                for (int i = 0; i < mList.size(); i++) {
                    if (i == index) {
                        selectData.put(i, true);
                    } else {
                        selectData.put(i, false);
                    }
                }
                ((CashierActivity) mActivity).setSelectPayment(Integer.valueOf(mList.get(index)));
                notifyDataSetChanged();
            }
        });

        // A code that matches no case leaves the logo, label and check mark as the reused view
        // already had them.
        switch (Integer.valueOf(mList.get(index))) {
            case ConstValue.WECHAT_PAY:
                vh.logo.setImageResource(R.id(mActivity.getApplication(), "drawable", "qt_weixin_logo"));
                vh.paymentName.setText(R.id(mActivity.getApplication(), "string", "qt_payment_wechat"));
                // INVISIBLE rather than GONE keeps the check mark's space in the layout, so the
                // row does not shift when the selection moves.
                if (selectData.get(index)) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                } else {
                    vh.checkBox.setVisibility(View.INVISIBLE);
                }
                break;
            case ConstValue.ALI_PAY:
                vh.logo.setImageResource(R.id(mActivity.getApplication(), "drawable", "qt_alipay_logo"));
                vh.paymentName.setText(R.id(mActivity.getApplication(), "string", "qt_payment_alipay"));
                if (selectData.get(index))
                {
                    vh.checkBox.setVisibility(View.VISIBLE);
                } else {
                    vh.checkBox.setVisibility(View.INVISIBLE);
                }
                break;
            case ConstValue.MONEY_PAY:
                vh.logo.setImageResource(R.id(mActivity.getApplication(), "drawable", "qt_cod_logo"));
                vh.paymentName.setText(R.id(mActivity.getApplication(), "string", "qt_payment_money"));
                if (selectData.get(index)) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                } else {
                    vh.checkBox.setVisibility(View.INVISIBLE);
                }
                break;
            case ConstValue.QPOS_PAY:
                vh.logo.setImageResource(R.id(mActivity.getApplication(), "drawable", "qt_qpos_logo"));
                vh.paymentName.setText(R.id(mActivity.getApplication(), "string", "qt_payment_qpos"));
                if (selectData.get(index)) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                } else {
                    vh.checkBox.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }

        // Only the final position hides its divider; with three entries, this is index 2.
        if (index == (mList.size() - 1)) {
            vh.divider.setVisibility(View.GONE);
        }

        return route;
    }

}
