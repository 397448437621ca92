/*
 * Runs a first-launch guide: a ViewPager over four full-screen images, a row of indicator dots
 * built in code, and an enter button shown only on the last page. initView builds one page view
 * and one dot per image in the same loop, so views, dots and images have equal lengths. Each page
 * selection calls SetCurrentPage to recolour the dots and show or hide the button. Either doClick
 * for the button or a tap on the last image calls GoMain, which opens MainActivity and closes this
 * screen.
 */
package com.android.clyec.cn.mall1.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：左右滑动四张图，最后一页的按钮（或点击最后一张图）进入主界面
 */
public class Guide_Activity extends Activity {
    private ViewPager guideViewPager;
    private Button bt_InNew;
    private LinearLayout ll;//圆点
    /**
     * This array sets the page count. SetCurrentPage compares the position with images.length - 1,
     * which is 3 here.
     */
    private int[] images = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    private List<View> views = new ArrayList<View>();
    private ImageView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        bt_InNew = (Button) findViewById(R.id.bt_InNew);
        ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[images.length];
        for (int i = 0; i < images.length; i++) {
            // Each iteration inflates a fresh view, so every page has its own ImageView. The root
            // of guide_item_1 must be an ImageView, or this cast throws.
            ImageView imageView = (ImageView) View.inflate(this, R.layout.guide_item_1, null);
            imageView.setImageResource(images[i]);
            views.add(imageView);

            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, not dp: each dot gets 8 px on both sides, so neighbouring
            // dots sit 16 px apart.
            lp.setMargins(8, 0, 8, 0);
            dots[i].setLayoutParams(lp);
            ll.addView(dots[i]);
        }
        //最后一页点击图片也进入
        views.get(views.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoMain();
            }
        });
        guideViewPager.setAdapter(new GuideAdapter());
        guideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SetCurrentPage(position);
            }
        });
        // The page listener fires only on later changes. This call highlights the first dot and
        // hides the button, since 0 is not 3.
        SetCurrentPage(0);
    }

    /**
     * 更新圆点，最后一页显示进入按钮
     */
    private void SetCurrentPage(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
        // With four images, position 3 shows the button, and positions 0 to 2 set it to GONE,
        // which also removes its layout space.
        bt_InNew.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
    }

    public void doClick(View view) {
        // Only bt_InNew is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.bt_InNew:
                GoMain();
                break;
        }
    }

    private void GoMain() {
        Intent intent = new Intent(Guide_Activity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the guide from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * Pages come from the prebuilt views list. instantiateItem adds the stored view and returns it
     * as the key, which isViewFromObject matches by identity.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager. views still holds it, so paging back adds
            // the same instance, still carrying its click listener.
            container.removeView((View) object);
        }
    }
}
