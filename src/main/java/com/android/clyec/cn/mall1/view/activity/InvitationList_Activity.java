/*
 * Shows the current user's invited members as a list. onCreate binds the views, opens a progress
 * dialog and posts UserInfo.User_id to the member endpoint. When the reply's "code" is "1", each
 * entry of the "data" array becomes an InviteUser in lists, and a new Myadapter is attached to the
 * ListView. Any other code makes the notice view visible. The dialog is closed in onFinished, and
 * Myadapter reads the shared lists field, so the adapter can only be built after lists is filled.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CircleImageView;
import com.android.clyec.cn.mall1.entity.InviteUser;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InvitationList_Activity extends Activity  {

    private ListView listview ;
    private Context context;
    private List<InviteUser> lists;
    private TextView tv_toptitle;
    private TextView ll_notice= null;//邀请好友布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_list);
        context = this;
        initview();
        // The dialog opened here is closed only by the request's onFinished callback, so initdata
        // must run after it.
        ProgressDialogTools.showProgressDialog(context);
        initdata();
    }

    private void initdata() {
        RequestParams params = new RequestParams("http://shop.example/apps/user_my_member.php");
        params.addBodyParameter("user_id",UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG","--------------"+s);
                try {
                    JSONObject Object = new JSONObject(s);
                    // The code is compared as a string, so a numeric 1 in the JSON still matches
                    // through getString. A missing key throws and lands in the catch below, which
                    // only logs.
                    if (Object.getString("code").equals("1")) {

                        JSONArray array = Object.getJSONArray("data");
                        // A fresh list is built on each success. An empty "data" array gives an
                        // empty list with the notice still hidden.
                        lists = new ArrayList<InviteUser>();
                        for (int i = 0; i <array.length() ; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            InviteUser inviteUser = new InviteUser();
                            inviteUser.setMobile_phone(jsonObject.getString("mobile_phone"));
                            inviteUser.setReg_time(jsonObject.getString("reg_time"));
                            inviteUser.setHead_portrait(jsonObject.getString("head_portrait"));

                            lists.add(inviteUser);
                        }
                        // The adapter is created only after lists is assigned, because getCount
                        // and getView read lists directly and would hit null if attached earlier.
                        Myadapter myadapter = new Myadapter();
                        listview.setAdapter(myadapter);


                    }else {
                        // Reached only for a non-"1" code. A network error or a parse exception
                        // leaves the notice hidden.
                        ll_notice.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ss) {
                    LogUtil.i("TAG", "---------异常信息---------" + ss);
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

    private void initview() {
        listview = (ListView) findViewById(R.id.InvitationList_listview);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("我的邀请");
        ll_notice = (TextView) findViewById(R.id.ll_notice);

    }
    /**
     * Handles only the back icon id. Any other clicked view falls through the switch and nothing
     * happens.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback://返回
                finish();
                break;
        }
    }

    /**
     * Adapter over the outer activity's lists and context. Each row shows an avatar, phone number
     * and registration time.
     */
    public class Myadapter extends BaseAdapter {

        public Myadapter() {
            this.imageLoader = ImageLoader.getInstance();
        }

        /**
         * One options object is shared by every row, so all avatars use the same caching and
         * decoding settings.
         */
        private ImageLoader imageLoader;
        //初始化图片加载工具
        private  DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .build();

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
            // The row position doubles as the id, so ids are stable only while lists is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in the tag, so inflation and
            // findViewById run only for new rows.
            if (convertView==null){
                convertView= View.inflate(context, R.layout.invite_users_item,null);
                viewHolder = new ViewHolder();
                viewHolder.reg_mobile = (TextView) convertView.findViewById(R.id.reg_mobile);
                viewHolder.reg_date = (TextView) convertView.findViewById(R.id.reg_date);
                viewHolder.item_userhead = (CircleImageView) convertView.findViewById(R.id.item_userhead);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            InviteUser inviteuser = lists.get(position);
            // The avatar loads asynchronously. A recycled row gets a new request for its current
            // position, so it does not keep the previous user's image.
            imageLoader.displayImage(inviteuser.getHead_portrait(),viewHolder.item_userhead,options);
            viewHolder.reg_mobile.setText(inviteuser.getMobile_phone());
            viewHolder.reg_date.setText(inviteuser.getReg_time());

            return convertView;
        }
    }
    /**
     * Caches the three child views of one row so getView can rebind them without searching the
     * layout again.
     */
    class ViewHolder{
        CircleImageView item_userhead;
        TextView reg_mobile;
        TextView reg_date;
    }
}
