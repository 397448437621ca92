/*
 * Shows the child categories of one product category. onCreateView reads "cat_id" and "thumb" from
 * the arguments, starts the request, and loads the thumb image into the top banner. When the
 * response arrives, Jsonparse turns it into a list that goes into a new ClassifyAdapter built with
 * the stored context. The context comes from the constructor or, when it is null, from onAttach.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.ClassifyAdapter;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
import com.android.clyec.cn.mall1.entity.Classify_one2;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProTypeFragment extends Fragment
{
    private List<Classify_one2> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Created once per fragment instance; each initdata call adds "act" and "cat_id" to this same
     * object.
     */
    private RequestParams sendData = new RequestParams();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String cat_id, thumb;
    private DisplayImageOptions options;
    private CustomListView listView;
    private ClassifyAdapter adapter;
    private ImageView toptype;
    private Context context;

    /**
     * The given context is the one handed to ClassifyAdapter; onAttach only replaces a null value.
     */
    public ProTypeFragment(Context context)
    {
        this.context = context;
    }

    /** Used when the system makes the fragment again; onAttach then sets the context. */
    public ProTypeFragment()
    {
    }

    /**
     * Covers the no-argument constructor used when the system rebuilds the fragment, so the
     * adapter still receives a context.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (context == null)
        {
            context = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pro_type, null);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        listView = (CustomListView) view.findViewById(R.id.listView);
        toptype = (ImageView) view.findViewById(R.id.toptype);
        // The fragment must be created with arguments; getArguments() returning null here throws a
        // NullPointerException.
        cat_id = getArguments().getString("cat_id");
        thumb = getArguments().getString("thumb");
        // Only starts the request; the list stays empty until onSuccess sets its adapter, while
        // the banner loads at the same time below.
        initdata();
        imageLoader.displayImage(thumb, toptype, options);
        return view;
    }

    private void initdata()
    {
        final String url = "http://mall.example/apps/goods_type_get_andro.php";
        sendData.addQueryStringParameter("act", "child_goods_type");
        sendData.addQueryStringParameter("cat_id", cat_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // The whole response is handed to Jsonparse and a fresh adapter replaces any
                // earlier one, so nothing is merged with an earlier result.
                lists = Jsonparse.GetClassify_one2(responseInfo.result);
                adapter = new ClassifyAdapter(context, lists);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A failed request is only logged and the list stays empty.
                Log.i("TAG", "--------------错误信息------------" + msg);
            }
        });
    }
}
