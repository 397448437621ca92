/*
 * Splash screen: shows a startup image scaled to the screen, then after two seconds opens the
 * guide on first launch or the main activity on later launches. The image is decoded on a worker
 * thread and handed to the UI thread. Navigation is timed by a Handler on the main thread, whether
 * or not the image has loaded by then.
 */
package com.android.clyec.cn.mall1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.guide.Guide_Activity;

public class Start_Activity extends Activity {
    private ImageView ivbackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ivbackground=(ImageView)findViewById(R.id.ivbackground);
        setImageView();
        goNextPage();

    }
    private void setImageView() {
        new Thread(){
            public void run() {
                BitmapFactory.Options options=new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
                options.inJustDecodeBounds=true;
                BitmapFactory.decodeResource(getResources(), R.drawable.startpage, options);

                //图片原始宽高
                int bmpWidth=options.outWidth;
                int bmpHeight=options.outHeight;
                //获取屏幕宽高
                WindowManager windowManager=getWindowManager();
                Display display=windowManager.getDefaultDisplay();
                DisplayMetrics outMetrics=new DisplayMetrics();
                display.getMetrics(outMetrics);
                int dWidth=outMetrics.widthPixels;
                int dHeight=outMetrics.heightPixels;
                //计算宽高比例
                int widthRatio=bmpWidth/dWidth;
                int heightRatio=bmpHeight/dHeight;

                if(widthRatio>heightRatio&&widthRatio>1){
                    options.inSampleSize=widthRatio;
                }else if (heightRatio>widthRatio&&heightRatio>1) {
                    options.inSampleSize=heightRatio;
                }
                options.inJustDecodeBounds=false;
                final Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.startpage, options);
                // Views may only be touched on the UI thread, so the bitmap is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivbackground.setImageBitmap(bitmap);
                    }
                });
            };
        }.start();
    }
    private void goNextPage() {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("grs", Context.MODE_PRIVATE);
                boolean isused = sp.getBoolean("isused", false);
                // The isused flag in the grs preferences marks that the guide has already been
                // shown. On the first run it is set with a synchronous commit before the guide
                // opens.
                if (isused) {
                    Intent intent = new Intent(Start_Activity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    SharedPreferences.Editor et = sp.edit();
                    et.putBoolean("isused", true);
                    et.commit();
                    Intent intent = new Intent(Start_Activity.this, Guide_Activity.class);
                    startActivity(intent);
                }
                // Finishing the splash stops Back from returning to it.
                Start_Activity.this.finish();
            }
        }, 2000);
    }
}
