/*
 * Shows a grid of eight text entries on the first page of the special-functions pager.
 * onCreateView inflates the layout, finds the views in setupView and then wires the clicks in
 * addListener, in that order because addListener uses the fields that setupView fills. Seven
 * entries go through UIutil.JumpActivity to open another activity, and the eighth registers with
 * an external web-page library and opens its page.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.android.clyec.cn.mall1.view.activity.Creditcard_Activity;
import com.android.clyec.cn.mall1.view.activity.Extractd_cashActivity;
import com.android.clyec.cn.mall1.view.activity.Insurance_Activity;
import com.android.clyec.cn.mall1.view.activity.Loan_Activity;
import com.android.clyec.cn.mall1.view.activity.MyBank_cardActivity;
import com.android.clyec.cn.mall1.view.activity.Transfer_accountsActivity;
import com.android.clyec.cn.mall1.view.activity.WaitingDevelopActivity;
import com.garvidor.didi.openapi.DiDiWebActivity;

import java.util.HashMap;

/**
 * 我的特色功能Fragment
 */
public class Mine_SpecialFunctions_page1_Fragment extends Fragment
{
    /**
     * Eight clickable entries, set in setupView and read only by addListener.
     */
    private TextView rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8;
    View view;


    /**
     * Inflated with a null parent, so the root layout's own layout parameters are not applied
     * against the pager.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_mine_speciafunction_page1, null);

        // setupView must come first: addListener calls setOnClickListener on the fields it
        // assigns, and each would still be null without it.
        setupView();
        addListener();
        return view;
    }

    /**
     * Every handler passes getActivity(), which is valid only while the fragment is attached, as
     * it is when a click arrives.
     */
    private void addListener()
    {
        rl1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), WaitingDevelopActivity.class);
            }
        });
        rl2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), MyBank_cardActivity.class);
            }
        });
        rl3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), Extractd_cashActivity.class);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), Loan_Activity.class);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), Creditcard_Activity.class);
            }
        });
        rl6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), Insurance_Activity.class);
            }
        });
        rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                UIutil.JumpActivity(getActivity(), Transfer_accountsActivity.class);
            }
        });
        rl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Registration runs on every click, just before the page is shown, so the library
                // is always registered before showDDPage.
                DiDiWebActivity.registerApp("appid","secret");
                HashMap<String,String> map = new HashMap<>();
                // Opens the external page with an empty parameter map.
                DiDiWebActivity.showDDPage(getActivity(), map);
            }
        });
    }

    /**
     * Each id has to resolve to a TextView in the inflated layout, or the cast throws.
     */
    private void setupView()
    {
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
