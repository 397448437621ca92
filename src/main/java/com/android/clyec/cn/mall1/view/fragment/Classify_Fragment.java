/*
 * Shows a two-pane category browser: a left ListView of top-level categories fetched by a POST
 * request, and a right child fragment for the selected category. onCreateView sets the click
 * listener and then starts the request. The success callback builds the adapter and shows the
 * first category. selectID is shared by the click handler, the adapter's row colours and
 * ShowProType, so a click updates it before the list is refreshed and the right pane is swapped.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Classify_one2;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 分类：左边一级分类列表，右边是选中分类的ProTypeFragment
 */
public class Classify_Fragment extends Fragment {
    private Context context;
    private View view;
    private ListView Classify_listview;
    private List<Classify_one2> lists;
    private Myadapter adapter;
    /**
     * Index into lists of the highlighted row. It starts at 0, so the first row is highlighted as
     * soon as the list appears.
     */
    private int selectID = 0;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Kept for the fragment's whole life, so every initdata call adds "act" and "cat_id" to this
     * same object.
     */
    private RequestParams sendData = new RequestParams();

    /**
     * This context is used to inflate list rows and to build each ProTypeFragment.
     */
    public Classify_Fragment(Context context) {
        this.context = context;
    }

    /** Used when the system makes the fragment again; onAttach then sets the context. */
    public Classify_Fragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the context only when the no-argument constructor left it null, so a context given
        // to the other constructor is kept.
        if (context == null) context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, null);
        Classify_listview = (ListView) view.findViewById(R.id.Classify_listview);
        addListener();
        initdata();
        return view;
    }

    /**
     * 一级分类（cat_id=0的子分类）
     */
    private void initdata() {
        String url = "http://mall.example/apps/goods_type_get_andro.php";
        sendData.addQueryStringParameter("act", "child_goods_type");
        sendData.addQueryStringParameter("cat_id", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "-------------一级分类-------------" + responseInfo.result);
                // lists is replaced as a whole. The adapter reads this field directly, so it must
                // be set before setAdapter.
                lists = Jsonparse.GetClassify_one2(responseInfo.result);
                adapter = new Myadapter();
                Classify_listview.setAdapter(adapter);
                // With an empty list the right pane stays empty. Otherwise the first row is
                // highlighted and its subcategories are shown.
                if (lists.size() > 0) {
                    selectID = 0;
                    ShowProType(0);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure is only logged: the list stays empty and the user sees nothing.
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
            }
        });
    }

    private void addListener() {
        Classify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so the right pane is not
                // rebuilt for the same category.
                if (position != selectID) {
                    selectID = position;
                    // Redraws the rows so the old row loses the highlight colours and the new row
                    // gains them, because getView reads selectID.
                    adapter.notifyDataSetChanged();
                    ShowProType(position);
                }
            }
        });
    }

    /**
     * 右边显示选中分类的子分类
     */
    private void ShowProType(int position) {
        // The response can arrive after the fragment has left its activity. In that case the child
        // transaction is skipped, because it needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        ProTypeFragment fragment = new ProTypeFragment(context);
        Bundle bundle = new Bundle();
        // The child fragment reads the selected category's id and thumb from these arguments.
        bundle.putString("cat_id", lists.get(position).getCat_id());
        bundle.putString("thumb", lists.get(position).getThumb());
        fragment.setArguments(bundle);
        // replace drops the previous child, so only one ProTypeFragment sits in content_layout at
        // a time. commitAllowingStateLoss lets the commit go through even after the activity state
        // is saved, since this can run from a network callback.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commitAllowingStateLoss();
    }

    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old colours, so both branches below always set the
            // background and the text colour.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.classfy_item, null);
            }
            // The root of classfy_item must be a TextView, or this cast throws.
            TextView tv = (TextView) convertView;
            tv.setText(lists.get(position).getCat_name());
            if (position == selectID) {
                tv.setBackgroundColor(Color.WHITE);
                tv.setTextColor(Color.parseColor("#e04d4d"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#f2f2f2"));
                tv.setTextColor(Color.parseColor("#333333"));
            }
            return convertView;
        }
    }
}
