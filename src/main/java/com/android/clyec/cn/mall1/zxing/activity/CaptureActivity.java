/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera opens
 * only once the preview surface exists: from surfaceCreated, or from onResume if the surface is
 * still alive. It closes in onPause and surfaceDestroyed, and hasSurface carries that state
 * between the callbacks. Each preview frame arrives through a one-shot callback. A failed decode
 * re-arms the callback for the next frame, and a success sets the result and finishes.
 */
package com.android.clyec.cn.mall1.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

/**
 * 扫一扫：相机预览，逐帧解码二维码，结果以RESULT_OK和extra "result"返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume checks it because the preview
     * needs a surface to draw on.
     */
    private boolean hasSurface = false;
    /**
     * One reader is reused for every frame, and decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = preview_view.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back to the activity while the surface survived. Otherwise surfaceCreated
        // opens the camera.
        if (hasSurface) {
            OpenCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before pausing, so it is not held while the activity is in the
        // background.
        CloseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        OpenCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        CloseCamera();
    }

    private void OpenCamera() {
        // Returns early when the camera is already open, since both surfaceCreated and onResume
        // call this.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview by 90 degrees. Frames delivered to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Requests just the next frame. onPreviewFrame re-arms this after each failed decode,
            // so only one frame is decoded at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.i("TAG", "-----------打开相机异常-------------" + e);
            CloseCamera();
            ToastTools.showShortToast(this, "无法打开相机");
            finish();
        }
    }

    private void CloseCamera() {
        if (camera != null) {
            // Clears the preview callback, then stops, releases and nulls the camera, so
            // OpenCamera can open it again later.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 每一帧预览数据：解码成功就返回结果，否则等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame buffer carries no dimensions, so the preview size is read from the camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = decode(data, size.width, size.height);
        if (result != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 解码一帧YUV（NV21）预览数据，没有二维码返回null
     */
    public String decode(byte[] data, int width, int height) {
        // Uses the whole frame as the scan area (left 0, top 0, full width and height) with no
        // mirroring. Luminance is taken from the Y plane at the start of the NV21 data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException covers both a frame with no code and a code that fails to decode,
            // and both return null.
            return reader.decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after every attempt, success or not, so the next frame starts with a fresh
            // reader.
            reader.reset();
        }
    }
}
