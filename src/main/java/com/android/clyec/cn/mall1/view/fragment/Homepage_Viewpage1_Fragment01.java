/*
 * Builds one page of the home view pager: eight tiles, each with its own click listener. Six of
 * them, rl2 to rl7, first check UserInfo.User_name; when it is null they show a login toast and
 * open LoginActivity, otherwise they open their feature page. rl1 opens WaitingDevelopActivity and
 * rl8 opens the DiDi web page, both without a login check. onCreateView inflates the layout, binds
 * the tiles in setupView, then attaches listeners in addListener, and that order matters because
 * the listeners are set on the bound fields.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.android.clyec.cn.mall1.view.activity.Collection_Activity;
import com.android.clyec.cn.mall1.view.activity.Creditcard_Activity;
import com.android.clyec.cn.mall1.view.activity.Insurance_Activity;
import com.android.clyec.cn.mall1.view.activity.Loan_Activity;
import com.android.clyec.cn.mall1.view.activity.LoginActivity;
import com.android.clyec.cn.mall1.view.activity.MyBank_cardActivity;
import com.android.clyec.cn.mall1.view.activity.Transfer_accountsActivity;
import com.android.clyec.cn.mall1.view.activity.WaitingDevelopActivity;
import com.garvidor.didi.openapi.DiDiWebActivity;

import java.util.HashMap;

public class Homepage_Viewpage1_Fragment01 extends Fragment{
	private TextView rl1;
	private TextView rl2;
	private TextView rl3;
	private TextView rl4;
	private TextView rl5;
	private TextView rl6;
	private TextView rl7;
	private TextView rl8;
	/**
	 * Root view inflated in onCreateView; setupView searches it for the tiles.
	 */
	View view;
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the XML root's layout params are not resolved against container, and
		// the lint warning this raises is suppressed above.
		view = inflater.inflate(R.layout.fragment_homepage_viewpage1_01, null);
		// setupView must run before addListener, or every setOnClickListener call would hit a null
		// field.
		setupView();
		addListener();
		return view;
	}
	private void addListener() {
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到待开发界面
				UIutil.JumpActivity(getActivity(),WaitingDevelopActivity.class);
			}
		});
		//绑卡
		rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					//判断用户是否登录
					if(UserInfo.User_name==null){
						// A null user name is treated as logged out; the same test guards the
						// tiles rl3 to rl7.
						ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
						UIutil.JumpActivity(getActivity(),LoginActivity.class);
					}else {
						UIutil.JumpActivity(getActivity(),MyBank_cardActivity.class);
					}
			}
		});
		//代收
		rl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if(UserInfo.User_name==null){
					ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
					//跳转到登录界面
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					// Starts LoginActivity with a plain Intent here, rather than through
					// UIutil.JumpActivity as the other tiles do.
					startActivity(intent);
				}else {
					//进入到代收款界面
					UIutil.JumpActivity(getActivity(),Collection_Activity.class);
				}
			}
		});
		//贷款
		rl4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if(UserInfo.User_name==null){
					ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
					//跳转到登录界面
					UIutil.JumpActivity(getActivity(),LoginActivity.class);
				}else {
					//进入到贷款页
					UIutil.JumpActivity(getActivity(),Loan_Activity.class);
				}
			}
		});
		//信用卡办理
		rl5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if(UserInfo.User_name==null){
					ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
					//跳转到登录界面
					UIutil.JumpActivity(getActivity(),LoginActivity.class);
				}else {
					//跳转信用卡页面
					UIutil.JumpActivity(getActivity(),Creditcard_Activity.class);
				}
			}
		});
		//商业保险
		rl6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if(UserInfo.User_name==null){
					ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
					//跳转到登录界面
					UIutil.JumpActivity(getActivity(),LoginActivity.class);
				}else {
					//跳转到保险页面
					UIutil.JumpActivity(getActivity(),Insurance_Activity.class);
				}
			}
		});
		//转账
		rl7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if(UserInfo.User_name==null){
					ToastTools.showShortToast(getContext(),"你还没有登录，请登录！");
					//跳转到登录界面
					UIutil.JumpActivity(getActivity(),LoginActivity.class);
				}else {
					UIutil.JumpActivity(getActivity(),Transfer_accountsActivity.class);
				}
			}
		});
		//打开滴滴页面
		rl8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registration runs on every tap, right before showDDPage, so the page is never
				// opened without it.
				DiDiWebActivity.registerApp("appid", "secret");
				// An empty HashMap is passed, so no extra parameters go to the page.
				DiDiWebActivity.showDDPage(getActivity(), new HashMap<String, String>());
			}
		});
	}
	/**
	 * Each id is cast to TextView, so a tile of another view type in the layout would throw
	 * ClassCastException here.
	 */
	private void setupView() {
		rl1 = (TextView) view.findViewById(R.id.rl1);
		rl2 = (TextView) view.findViewById(R.id.rl2);
		rl3 = (TextView) view.findViewById(R.id.rl3);
		rl4 = (TextView) view.findViewById(R.id.rl4);
		rl5 = (TextView) view.findViewById(R.id.rl5);
		rl6 = (TextView) view.findViewById(R.id.rl6);
		rl7 = (TextView) view.findViewById(R.id.rl7);
		rl8 = (TextView) view.findViewById(R.id.rl8);

	}
}
