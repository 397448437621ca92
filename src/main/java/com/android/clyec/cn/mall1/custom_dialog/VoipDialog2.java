/*
 * Shows a titled dialog with an image loaded from a URL by Universal Image Loader. Long-pressing
 * the image copies what it currently draws into a bitmap and opens an action sheet. Saving writes
 * that bitmap as a JPEG into a folder and registers it with the media store and the scanner.
 * Sharing opens a one-key share panel that sends the image URL rather than the bitmap. Back closes
 * the dialog.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.Util;
import com.android.clyec.cn.mall1.zhangphil.iosdialog.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class VoipDialog2 extends Dialog {

    private Context context;
    private String message;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * The image URL, used both for display and as the shared image.
     */
    private String content;

    public VoipDialog2(String message, Context context, String content) {
        super(context, R.style.Dialog);
        this.context = context;
        this.message = message;
        this.content = content;
        // Decodes with RGB_565, two bytes per pixel instead of four, and applies the EXIF
        // orientation.
        options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voip_dialog2);
        TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        final ImageView iv_dialog_content = (ImageView) findViewById(R.id.iv_dialog_content);
        // Loading runs asynchronously, so the view may still be empty when a long press comes.
        imageLoader.displayImage(content,iv_dialog_content,options);
        tv_dialog_title.setText(message);
        /**
         * 长按保存或分享
         */
        iv_dialog_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 允许绘图缓存
                iv_dialog_content.setDrawingCacheEnabled(true);
                // 获取绘图缓存中的Bitmap
                final Bitmap bitmap = Bitmap.createBitmap(iv_dialog_content.getDrawingCache());
                // 禁止绘图缓存
                iv_dialog_content.setDrawingCacheEnabled(false);
                LogUtil.i("TAG","---------bitmap---------"+bitmap);
                // The copy is made before the cache is turned off, because disabling the cache
                // discards its bitmap; the copy stays valid afterwards.
                showPicturePicker(bitmap);
                // The long press is not marked consumed.
                return false;
            }
        });

    }

    /**
     * A new sheet is built on each call. The save item uses the captured bitmap and the share item
     * uses the content URL.
     */
    public void showPicturePicker(final Bitmap bitmap) {
        new ActionSheetDialog(context)
                .builder()
                .setTitle("请选择操作")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @SuppressLint("WorldWriteableFiles")
                            @Override
                            public void onClick(int which) {
                                // The toast shows even when saving failed, because
                                // SaveBitmaptoFile logs and swallows every exception; dismiss() is
                                // then called, while the share item leaves things open.
                                SaveBitmaptoFile(bitmap);
                                ToastTools.showShortToast(context,"图片以保存，请在相册查看");
                                dismiss();
                            }
                        })
                .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // The SDK is initialised on each share tap before the panel is
                                // built.
                                ShareSDK.initSDK(context);
                                OnekeyShare oks = new OnekeyShare();
                                //关闭sso授权
                                oks.disableSSOWhenAuthorize();
                                // 标题
                                oks.setTitle("来自样板商城");
                                // 分享文本
                                oks.setText("我在样板钱包看上了一件很喜欢的商品！帮我付一下款吧");
                                // Shares the image by its URL, not by the saved file.
                                oks.setImageUrl(content);
                                // 分享此内容的网站名称
                                oks.setSite(context.getString(R.string.app_name));

                                // 启动分享GUI
                                oks.show(context);
                            }
                        }
                )
                .show();
    }

    //将图片保存
    private void SaveBitmaptoFile(Bitmap bitmap) {
        try {
            // mkdir makes only the last folder of the path. The file name is the current
            // millisecond count, so each save within a different millisecond gets its own file.
            File file = Judge();
            if (!file.exists()) {
                file.mkdir();// 创建文件夹
            }
            String imagename = System.currentTimeMillis() + ".jpg";
            File file2 = new File(file, imagename);
            FileOutputStream out = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//定义质量，100为不压缩
            out.flush();
            out.close();
            // The bitmap is recycled once written. The media store and scan steps below read the
            // file path instead.
            bitmap.recycle();//	回收bitmap占用的内存
            //保存到相册
            MediaStore.Images.Media.insertImage(context.getContentResolver(),file2.getAbsolutePath(), imagename,null);
            //发送广播扫描图片
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file2.getPath()))));
        } catch (Exception ex) {
            LogUtil.i("TAG","---------异常信息---------"+ex);
        }
    }


    /**
     * Picks external storage when Util.hasSDCard reports a card, or else the app cache folder. It
     * only builds the path; the caller creates the folder.
     */
    private File Judge() {
        File file;
        if (Util.hasSDCard()) {
            file = new File(Environment.getExternalStorageDirectory(),
                    "pay_Qrcode");
        } else {
            file = new File(context.getCacheDir(), "pay_Qrcode");
        }
        return file;

    }

    /**
     * Back while showing closes the dialog and consumes the key; other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
