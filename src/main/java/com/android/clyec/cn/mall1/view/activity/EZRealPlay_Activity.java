/*
 * Plays the live stream of the camera whose id arrives as the "CameraId" intent extra, with pause
 * and resume, a sound toggle, a snapshot saved to storage and two-way talk. startRealPlay builds a
 * fresh player on every onResume, while the SurfaceHolder callbacks keep mRealPlaySh in step with
 * the view's surface, so a player built before the surface exists gets it once surfaceCreated
 * runs. The player reports progress and talk state as messages to handleMessage through a Handler
 * owned by this activity, which updates the progress label, the play button and the isTalk flag.
 * onDestroy stops talk if it is on, then playback.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.Util;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LocalInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  监控页面
 */
public class EZRealPlay_Activity extends Activity implements SurfaceHolder.Callback,Handler.Callback {
    private SurfaceView mRealPlaySv=null;
    private TextView tv_toptitle;
    private String CameraId=null;
    private Context context=null;
    private EZPlayer mEZPlayer=null;
    private Handler mHandler=null;
    private ImageButton realplay_play_btn,realplay_play_voice;
    /**
     * Current surface holder; null before surfaceCreated and after surfaceDestroyed, and handed to
     * each new player.
     */
    private SurfaceHolder mRealPlaySh=null;
    private TextView tv_EZRealPlayprogress=null;
    /**
     * Sound flag read and flipped by the voice button and set to false when playback reaches code
     * 102 in handleMessage.
     */
    private LocalInfo mLocalInfo=LocalInfo.getInstance();
    /**
     * 0 before any start, 1 after startRealPlay, 2 after the user pauses; only state 2 makes the
     * play button restart.
     */
    private int mStatus = 0;
    private ImageButton EZRealPlay_Talk=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezreal_play);
        context=this;
        CameraId=getIntent().getStringExtra("CameraId");
        initview();
    }
    public void doClick(View v){
        switch (v.getId()){
            case R.id.iv_topback:
                finish();
                break;
            case R.id.realplay_play_btn:
                // From state 1 (or 0) the button stops playback and shows the play icon; from
                // state 2 it rebuilds the player through startRealPlay.
                if (null != mEZPlayer) {
                    if (mStatus == 2) {
                        startRealPlay();
                    } else {
                        mEZPlayer.stopRealPlay();
                        mStatus = 2;
                        realplay_play_btn.setImageResource(R.drawable.play_btn);
                    }
                }
                break;
            case R.id.realplay_play_voice:
                if (null != mEZPlayer) {
                    // Each press takes the branch chosen by the stored flag, then flips the flag
                    // and swaps the icon, so presses alternate between the two branches.
                    boolean open = mLocalInfo.isSoundOpen();
                    if (open) {
                        mEZPlayer.openSound();
                        mLocalInfo.setSoundOpen(false);
                        realplay_play_voice.setImageResource(R.drawable.play_voice);
                    } else {
                        mEZPlayer.closeSound();
                        mLocalInfo.setSoundOpen(true);
                        realplay_play_voice.setImageResource(R.drawable.play_voice2);
                    }
                }
                break;
            case R.id.realplay_play_printscreen:
                if (null != mEZPlayer) {
                    Printscreen();
                }
                break;
            case R.id.EZRealPlay_Talk:
                LogUtil.i("TAG","11111111111111111111111111");
                // isTalk changes only in handleMessage when the player reports talk started or
                // stopped, so this press only asks for the change.
                if(isTalk){
                    mEZPlayer.stopVoiceTalk();
                }else {
                    mEZPlayer.startVoiceTalk();
                }
                break;
        }
    }

    private void Printscreen() {
        // Nothing is saved when the player returns no frame; otherwise the frame is written as a
        // JPEG at quality 100 named after the current time in milliseconds.
        Bitmap oBitmap = mEZPlayer.capturePicture();
        if(null != oBitmap){
            File file=Judge();
            // mkdir creates only the last directory level, which is enough because Judge returns a
            // direct child of an existing root.
            if(!file.exists()){  //判断目录是否存在
                file.mkdir();   //新建该目录
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file1 = new File(file, fileName);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file1);
            } catch (FileNotFoundException e) {
                LogUtil.i("TAG","----------异常----------"+e);
            }
            // When the file can't be opened the bitmap is still recycled and the method returns
            // without touching the gallery.
            if (out == null) {
                oBitmap.recycle();
                return;
            }
            oBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                LogUtil.i("TAG","----------异常----------"+e);
            }
            // Once captured, the bitmap is recycled on both the failure path above and this
            // success path.
            oBitmap.recycle();

            // 最后通知图库更新
            try {
                // The saved file is also inserted into the media store and a scan broadcast is
                // sent for it so it shows up as an image; only FileNotFoundException is caught,
                // which skips the success toast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file1.getAbsolutePath(), fileName, null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file1.getPath()))));

                ToastTools.showShortToast(context,"图片已保存到相册");
            } catch (FileNotFoundException e) {
                LogUtil.i("TAG", "----------异常----------" + e);
            }
        }
    }

    /**
     * 获取截图保存目录
     * @return 有SD卡时为SD卡下的目录，否则为缓存目录下的目录
     */
    private File Judge() {
        // With an SD card the shots go to Shop_Picture under external storage, otherwise to
        // pay_Qrcode under the app's cache directory.
        boolean sdCardExist = Util.hasSDCard();   //判断sd卡是否存在
        File file = null;
        if(sdCardExist){
            File sdDir = Environment.getExternalStorageDirectory();
            String ALBUM_PATH=sdDir+"/Shop_Picture";
            file=new File(ALBUM_PATH);
        }else{
            File cacheDir = context.getCacheDir();
            String ALBUM_PATH=cacheDir+"/pay_Qrcode";
            file=new File(ALBUM_PATH);
        }
        return file;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the player, and startRealPlay stops the previous one first.
        startRealPlay();
    }
    private void initview() {
        mRealPlaySv=(SurfaceView) findViewById(R.id.realplay_sv);
        mRealPlaySv.getHolder().addCallback(this);
        tv_toptitle=(TextView) findViewById(R.id.tv_toptitle);
        EZRealPlay_Talk=(ImageButton) findViewById(R.id.EZRealPlay_Talk);
        tv_toptitle.setText("店铺视频");
        tv_EZRealPlayprogress=(TextView) findViewById(R.id.tv_EZRealPlayprogress);
        realplay_play_btn=(ImageButton) findViewById(R.id.realplay_play_btn);
        realplay_play_voice=(ImageButton) findViewById(R.id.realplay_play_voice);
    }
    private void startRealPlay() {
        if (mEZPlayer != null) {//先停掉上一个播放器
            mEZPlayer.stopRealPlay();
        }
        mEZPlayer= EZOpenSDK.getInstance().createPlayer(context, CameraId);
        // A new Handler per start routes this player's messages to handleMessage on the thread
        // that calls startRealPlay.
        mHandler = new Handler(this);
        mEZPlayer.setHandler(mHandler);
        // The holder is null if the surface is not created yet; surfaceCreated then attaches it to
        // this player.
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        //开始播放
        mEZPlayer.startRealPlay();
        mStatus = 1;
    }
    /**
     * Surface被创建
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
        }
        mRealPlaySh = surfaceHolder;
    }

    /**
     * Surface改变
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    /**
     * Surface销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mEZPlayer != null) {
            // Detaches the surface from the player before the holder is dropped, so a later player
            // starts with no surface until surfaceCreated runs again.
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }


    /**
     * 获取消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are ignored; the method always
        // returns false.
        if (isFinishing()) {
            return false;
        }
        // The player's codes move the label through 20%, 40%, 60% and 80% for 100, 125, 126 and
        // 127; code 102 sets 100%, hides the label and enables the play button with the pause
        // icon.
        switch (msg.what) {
            case 100:
                tv_EZRealPlayprogress.setVisibility(View.VISIBLE);
                tv_EZRealPlayprogress.setText("20%");
                LogUtil.i("TAG","000000000000000000000");
                break;
            case 102:
                tv_EZRealPlayprogress.setText("100%");
                tv_EZRealPlayprogress.setVisibility(View.GONE);
                mEZPlayer.openSound();
                // The flag is cleared after opening sound, so the next voice-button press takes
                // the close-sound branch.
                mLocalInfo.setSoundOpen(false);
                realplay_play_btn.setImageResource(R.drawable.pause_btn);
                realplay_play_btn.setEnabled(true);
                LogUtil.i("TAG","4444444444444444444444444444");
                break;
            case 125:
                tv_EZRealPlayprogress.setText("40%");
                LogUtil.i("TAG","11111111111111111111111111");
                break;
            case 126:
                tv_EZRealPlayprogress.setText("60%");

                LogUtil.i("TAG","222222222222222222222222222222");
                break;
            case 127:
                tv_EZRealPlayprogress.setText("80%");
                LogUtil.i("TAG","33333333333333333333333333333333");
                break;
            // Codes 113 and 115 set and clear isTalk, which decides what the talk button and
            // onDestroy do next.
            case 113:
                ToastTools.showImageToast(context,"已开启对讲！");
                LogUtil.i("TAG","5555");
                EZRealPlay_Talk.setImageResource(R.drawable.ezrealplay_voicechecked);
                isTalk=true;
                break;
            case 115:
                ToastTools.showImageToast(context,"已关闭对讲！");
                LogUtil.i("TAG","6666");
                EZRealPlay_Talk.setImageResource(R.drawable.ezrealplay_voice);
                isTalk=false;
                break;
        }
        return false;
    }
    /**
     * True between the player's talk-started and talk-stopped messages.
     */
    private boolean isTalk=false;
    @Override
    protected void onDestroy() {
        if(mEZPlayer!=null){
            // Talk is stopped only if it is running, and always before playback is stopped.
            if(isTalk){
                mEZPlayer.stopVoiceTalk();
            }
            mEZPlayer.stopRealPlay();
        }
        super.onDestroy();
    }
}
