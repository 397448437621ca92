/*
 * Builds the "mine" page: the user's name and head image, four order-count badges, a row of
 * shortcut entries, and a one-page ViewPager that holds the special-functions fragment.
 * onCreateView inflates the layout and then calls setupView, setAdapter and addListener in that
 * order, because the last two use the view fields that setupView fills. Each onResume reloads the
 * name and head image from the static UserInfo fields and calls initdata, which posts the user id
 * and writes the four counts it gets back into tv1 to tv4. The context field comes from the
 * constructor or onAttach, and several click handlers depend on it.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CircleImageView;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.android.clyec.cn.mall1.view.activity.Change_UserData_Activity;
import com.android.clyec.cn.mall1.view.activity.CollectionGoods_Activity;
import com.android.clyec.cn.mall1.view.activity.CollectionStoresVideo_Activity;
import com.android.clyec.cn.mall1.view.activity.CollectionStores_Activity;
import com.android.clyec.cn.mall1.view.activity.MessageCenter_Activity;
import com.android.clyec.cn.mall1.view.activity.MyMembers_Activity;
import com.android.clyec.cn.mall1.view.activity.MyOrder_Activity;
import com.android.clyec.cn.mall1.view.activity.MyOrder_ClassifyActivity;
import com.android.clyec.cn.mall1.view.activity.MyWallet_Activity;
import com.android.clyec.cn.mall1.view.activity.Seting_Activity;
import com.android.clyec.cn.mall1.view.activity.Shippingaddress_Activity;
import com.android.clyec.cn.mall1.view.activity.SpaceImageDetailActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_Fragment extends Fragment
{
    private TextView rl2;
    private RelativeLayout rl3, rl4, rl5, rl6;//待付款 待发货 待收货 待评价
    private View view;
    private DisplayImageOptions options;
    private Context context;
    private RelativeLayout rl21, rl22, rl23, rl24, rl25;//收货地址 收藏门店 品牌关注 我的钱包 商品收藏
    private RelativeLayout rl26 = null;//我的会员
    private ImageView iv_changeuserdata;
    private TextView tvuser_name;
    private CircleImageView userhead;
    private ImageView userseting;
    private ViewPager viewPager = null;
    private TextView tv1, tv2, tv3, tv4;
    private ImageView usermessage = null;//跳转到消息界面
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Replaced with a new instance on every initdata call, so the user_id parameter is never added
     * twice when the page resumes many times.
     */
    private RequestParams sendData = new RequestParams();
    /**
     * Pages for the ViewPager, filled once in setAdapter; MyAdapter reads this list directly for
     * both its items and its count.
     */
    private List<Fragment> fragments;


    /**
     * The given context takes priority over the host activity, because onAttach only fills the
     * field when it is still null.
     */
    public Mine_Fragment(Context context)
    {
        this.context = context;
    }

    /** Used when the system makes the fragment again; onAttach then sets the context. */
    public Mine_Fragment()
    {
    }

    /**
     * Fills the context only when no constructor value was given, so the handlers that use context
     * still work after the system rebuilds the fragment through the no-argument constructor.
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

    /**
     * The order of the three setup calls matters: setAdapter needs viewPager and addListener needs
     * every clickable view, and setupView is what finds them all, so running either one first
     * would throw a NullPointerException.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_mine, null);
        // The head image is cached in memory and on disk and rotated by its EXIF data; RGB_565
        // takes 2 bytes per pixel instead of 4 for ARGB_8888, which halves the bitmap memory but
        // drops transparency.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        setupView();
        setAdapter();
        addListener();
        return view;
    }

    /**
     * The profile is refreshed on every resume, not just in onCreateView, so changes made in the
     * edit-profile or settings screens show up as soon as the user comes back.
     */
    @Override
    public void onResume()
    {
        tvuser_name.setText(UserInfo.User_name);
        // With a null URL the last image stays in the view and no load is started.
        if (UserInfo.User_Head_Portraitl_Url != null)
        {
            imageLoader.displayImage(UserInfo.User_Head_Portraitl_Url, userhead, options);
        }
        // The counts are fetched again each time the page resumes, so the badges follow orders
        // that changed in other screens.
        initdata();
        super.onResume();
    }

    /**
     * Must run after setupView. getChildFragmentManager is used because the page fragments are
     * nested inside this fragment and not in the activity.
     */
    private void setAdapter()
    {
        fragments = new ArrayList<>();
        fragments.add(new Mine_SpecialFunctions_page1_Fragment());
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void initdata()
    {
        // The endpoint returns the pending-order counts for one user.
        String url = "http://mall.example/apps/order_count_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // The callback runs when the response arrives, after onResume has returned; until then tv1
        // to tv4 keep whatever they showed before.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                LogUtil.i("TAG", "-------------取得的数据-------------" + responseInfo.result);
                try
                {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Any code other than "1" leaves the badges unchanged. A missing "code" key
                    // makes getString throw a JSONException, which the catch below logs.
                    if (object.getString("code").equals("1"))
                    {
                        // The four keys match the "act" values that the rl3 to rl6 handlers pass
                        // on; for example, {"code":"1","wait_pay":"2",...} shows "2" in tv1.
                        tv1.setText(object.getString("wait_pay"));
                        tv2.setText(object.getString("wait_send"));
                        tv3.setText(object.getString("wait_receive"));
                        tv4.setText(object.getString("wait_comment"));
                    }
                } catch (JSONException e)
                {
                    // Bad JSON or a missing count key is only logged. Counts written before the
                    // failing key stay updated and the rest keep their old text.
                    LogUtil.i("TAG", "--------------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A failed request is only logged and the badges keep their old values.
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
            }
        });
    }

    /**
     * Needs setupView to have run first, since every view set here is a field that setupView
     * assigns.
     */
    private void addListener()
    {
        //我的钱包
        rl24.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), MyWallet_Activity.class);
                startActivity(intent);
            }
        });
        //收货地址
        rl21.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), Shippingaddress_Activity.class);
                startActivity(intent);
            }
        });
        //收藏门店
        rl22.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The context is used here rather than getActivity(), so this depends on the
                // context passed to the constructor or taken in onAttach.
                Intent intent = new Intent(context, CollectionStoresVideo_Activity.class);
                startActivity(intent);
            }
        });
        //修改用户资料
        iv_changeuserdata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), Change_UserData_Activity.class);
                startActivity(intent);
            }
        });
        //进入设置界面
        userseting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), Seting_Activity.class);
                // Started for a result with request code 100, which the settings screen can
                // answer.
                startActivityForResult(intent, 100);
            }
        });
        //查看大图
        userhead.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing when no image has been set on the head view yet, for example before
                // the first load finishes.
                if (userhead.getDrawable() != null)
                {
                    {
                        LogUtil.i("TAG", "--------------000000-----------------");
                        Intent intent = new Intent(getActivity(), SpaceImageDetailActivity.class);
                        intent.putExtra("flag", "head");
                        // The head view's screen position and size go to the detail activity so it
                        // can lay out its image from where the head sits. After starting it, the
                        // default transition is turned off through context cast to Activity, so
                        // that context must be an Activity.
                        int[] location = new int[2];
                        userhead.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        intent.putExtra("width", userhead.getWidth());
                        intent.putExtra("height", userhead.getHeight());
                        startActivity(intent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    }

                }
            }
        });
        //我的订单
        rl2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This and the other JumpActivity handlers pass the stored context and not
                // getActivity().
                UIutil.JumpActivity(context, MyOrder_Activity.class);
            }
        });
        //我的会员
        rl26.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(context, MyMembers_Activity.class);
            }
        });
        //待付款
        rl3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The four order-state handlers open the same activity and differ only in the
                // "act" extra, which picks the order state to list.
                Intent intent = new Intent(context, MyOrder_ClassifyActivity.class);
                intent.putExtra("act", "wait_pay");
                startActivity(intent);
            }
        });
        //待发货
        rl4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MyOrder_ClassifyActivity.class);
                intent.putExtra("act", "wait_send");
                startActivity(intent);
            }
        });
        //待收货
        rl5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MyOrder_ClassifyActivity.class);
                intent.putExtra("act", "wait_receive");
                startActivity(intent);
            }
        });
        //待评价
        rl6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MyOrder_ClassifyActivity.class);
                intent.putExtra("act", "wait_comment");
                startActivity(intent);
            }
        });

        //收藏商品
        rl25.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(context, CollectionGoods_Activity.class);
            }
        });
        //品牌关注
        rl23.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(context, CollectionStores_Activity.class);
            }
        });
        //消息界面
        usermessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(context, MessageCenter_Activity.class);
            }
        });

    }

    /**
     * Each cast must match the widget type in fragment_mine, or a ClassCastException is thrown; an
     * id missing from the layout leaves its field null and the later setOnClickListener call
     * fails.
     */
    private void setupView()
    {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        rl2 = (TextView) view.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        rl6 = (RelativeLayout) view.findViewById(R.id.rl6);

        rl21 = (RelativeLayout) view.findViewById(R.id.rl21);
        rl22 = (RelativeLayout) view.findViewById(R.id.rl22);
        rl23 = (RelativeLayout) view.findViewById(R.id.rl23);
        rl24 = (RelativeLayout) view.findViewById(R.id.rl24);
        rl25 = (RelativeLayout) view.findViewById(R.id.rl25);
        rl26 = (RelativeLayout) view.findViewById(R.id.rl26);

        tvuser_name = (TextView) view.findViewById(R.id.tvuser_name);
        userhead = (CircleImageView) view.findViewById(R.id.userhead);
        iv_changeuserdata = (ImageView) view.findViewById(R.id.iv_changeuserdata);
        userseting = (ImageView) view.findViewById(R.id.userseting);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);

        usermessage = (ImageView) view.findViewById(R.id.mine_usermessage);

    }

    /**
     * A non-static inner class, so it reads the outer fragments list live; its count is the list
     * size, one page here.
     */
    class MyAdapter extends FragmentPagerAdapter
    {
        public MyAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance instead of making a new one, so the same page fragment
            // object is handed to the pager each time.
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }

}
