/*
 * Full-screen black image view. For flag head it loads the user's avatar URL; with any flag it
 * then plays a 300 ms zoom from the thumbnail rectangle given by the locationX, locationY, width
 * and height extras up to full screen. A tap anywhere closes it with no transition animation.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图（头像）：从缩略图的位置放大到全屏，点击关闭
 */
public class SpaceImageDetailActivity extends Activity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Intent intent = getIntent();
        // Other flags show a black screen with no image, but the zoom still runs.
        if ("head".equals(intent.getStringExtra("flag"))) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(UserInfo.User_Head_Portraitl_Url, imageView, options);
        }
        StartZoom(intent.getIntExtra("locationX", 0), intent.getIntExtra("locationY", 0),
                intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The zeros turn off the exit animation so the view closes at once.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 从缩略图所在的矩形放大到全屏
     */
    private void StartZoom(int x, int y, int width, int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Skips the animation when a size is missing (the extras default to 0) or is not smaller
        // than the screen; this also keeps 1 - scale above zero for the pivot division below.
        if (width <= 0 || height <= 0 || width >= dm.widthPixels || height >= dm.heightPixels) {
            return;
        }
        float scaleX = (float) width / dm.widthPixels;
        float scaleY = (float) height / dm.heightPixels;
        //以该点为中心缩放时，全屏的左上角正好落在缩略图的左上角
        float pivotX = x / (1 - scaleX);
        float pivotY = y / (1 - scaleY);
        ScaleAnimation animation = new ScaleAnimation(scaleX, 1f, scaleY, 1f,
                Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        animation.setDuration(300);
        imageView.startAnimation(animation);
    }
}
