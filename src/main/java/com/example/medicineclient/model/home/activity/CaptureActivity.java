/*
 * Runs a scan screen. Once the preview surface exists and camera permission is granted, it opens
 * the camera through CameraManager, starts the preview and asks for one frame at a time. Each
 * frame is decoded with ZXing on a background HandlerThread, and the result is posted back to the
 * main thread. There, a failed decode asks for the next frame, and the first non-empty text opens
 * DrugClassifgActivity and finishes. A timed auto-focus loop runs alongside on the main thread.
 * onResume creates the camera manager and decode thread and onPause releases them, so all camera
 * work happens between those calls.
 */
package com.example.medicineclient.model.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.camera.CameraManager;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：打开相机预览，逐帧用ZXing识别条码/二维码，识别到后按条码（"Tm"）打开药品列表并关闭本页
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    /**
     * onRequestPermissionsResult ignores any result whose code is not this one.
     */
    private static final int REQUEST_CAMERA = 1001;
    /**
     * 自动对焦（不支持连续对焦的相机）的间隔
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume uses it to choose between
     * opening the camera at once and waiting for the surface.
     */
    private boolean hasSurface;
    /**
     * True from startPreview until onPause. Frame requests and focus both stop once it is false.
     */
    private boolean previewing;
    /**
     * Set once when a code is used. It stops further frames and focus and blocks a second start;
     * onResume clears it.
     */
    private boolean handled;
    /**
     * Never reset, so the permission dialog is shown at most once per activity instance.
     */
    private boolean permissionRequested;
    private HandlerThread decodeThread;
    /**
     * Null outside the resumed state; onPreviewFrame checks for that.
     */
    private Handler decodeHandler;
    /**
     * Decode results and focus retries run here; onPause drops whatever is still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_capture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        BackTitleBarUtil titleBar = new BackTitleBarUtil(this, "扫一扫");
        titleBar.setImageButtonRightViVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on each resume because onPause closes the old driver.
        cameraManager = new CameraManager(this);
        handled = false;
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface can outlive a pause, and then no new surfaceCreated call will come.
        if (hasSurface) {
            startCameraIfAllowed(holder);
        } else {
            // surfaceCreated里再打开相机
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Clears pending focus retries and queued decode results, so neither touches the camera
        // after it closes.
        mainHandler.removeCallbacksAndMessages(null);
        Camera camera = cameraManager.getCamera();
        if (camera != null && previewing) {
            try {
                // Clears the one-shot callback first, so no frame is delivered after the preview
                // stops.
                camera.setOneShotPreviewCallback(null);
                camera.cancelAutoFocus();
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogCatUtils.w(TAG, "stopPreview: " + e);
            }
        }
        previewing = false;
        cameraManager.closeDriver();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second open when onResume has already started the camera.
        if (!hasSurface) {
            hasSurface = true;
            startCameraIfAllowed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a fresh surfaceCreated.
        hasSurface = false;
    }

    /**
     * 有相机权限就打开相机，没有就申请一次（拒绝后不再反复申请）
     */
    private void startCameraIfAllowed(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera(holder);
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // 授权后接着会走onResume，在那里打开相机
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastAlone.showToast(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT);
            finish();
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can reach here, so an open camera is left alone.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver();
            Camera camera = cameraManager.getCamera();
            // The display must be set before startPreview; the preview frames depend on it.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
            // Starts the frame loop and the focus loop, both gated by previewing and handled.
            requestPreviewFrame();
            autoFocus();
        } catch (IOException | RuntimeException e) {
            LogCatUtils.e(TAG, "initCamera: " + e);
            // The driver is closed on failure so the camera is released before finishing.
            cameraManager.closeDriver();
            ToastAlone.showToast(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * 要一帧预览数据，识别不出来再要下一帧
     */
    private void requestPreviewFrame() {
        Camera camera = cameraManager.getCamera();
        if (camera != null && previewing && !handled) {
            // A one-shot callback delivers a single frame. The next one is asked for only after
            // that frame fails to decode, so at most one frame is in work at a time.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // A local copy is taken because onPause may null the field while this runs.
        final Handler handler = decodeHandler;
        if (handler == null || data == null) {
            return;
        }
        // Falls back to the camera's own preview size when the manager reports no resolution.
        Point resolution = cameraManager.getCameraResolution();
        final int width;
        final int height;
        if (resolution != null) {
            width = resolution.x;
            height = resolution.y;
        } else {
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // The result is handled on the main thread, where the handled, previewing and
                // camera state are changed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty string counts as a miss and leads to another frame.
                        if (text != null && text.length() > 0) {
                            handleDecode(text);
                        } else {
                            requestPreviewFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * 只有自动对焦(auto/macro)模式需要定时对焦，连续对焦的相机自己会对焦
     */
    private void autoFocus() {
        final Camera camera = cameraManager.getCamera();
        if (camera == null || !previewing || handled) {
            return;
        }
        String focusMode = camera.getParameters().getFocusMode();
        // Any other mode returns at once, so no loop starts.
        if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) && !Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // After each focus finishes, the next is scheduled 2 s later. The loop ends
                    // when autoFocus returns early or onPause removes the pending post.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoFocus();
                        }
                    }, AUTO_FOCUS_INTERVAL);
                }
            });
        } catch (RuntimeException e) {
            LogCatUtils.w(TAG, "autoFocus: " + e);
        }
    }

    /**
     * 识别成功：按条码打开药品列表
     */
    private void handleDecode(String text) {
        // Frames already in flight can still deliver a result; only the first one is used.
        if (handled) {
            return;
        }
        handled = true;
        LogCatUtils.e(TAG, "handleDecode: " + text);
        startActivity(new Intent(this, DrugClassifgActivity.class).putExtra("Tm", text.trim()));
        // Finishing leads to onPause, which stops the preview and closes the camera.
        finish();
    }

    /**
     * 识别一帧YUV(NV21)预览数据里的条码/二维码，只用亮度部分。先按原方向识别，
     * 识别不出来再转90度识别（竖屏拿手机时横放的条码在横向的预览帧里是竖的）。
     *
     * @return 条码内容，没有识别到返回null
     */
    public static String decode(byte[] yuv, int width, int height) {
        // Only the Y plane is read, so at least width*height bytes are needed. A 640x480 frame
        // needs 307200 of its 460800 NV21 bytes.
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height) {
            return null;
        }
        // A new reader per call means no decode state is shared between calls or threads.
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        String text = decodeLuminance(reader, yuv, width, height);
        if (text == null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 顺时针转90度：原来的(x, y)到新图的(height - 1 - y, x)
                    rotated[x * height + height - 1 - y] = yuv[y * width + x];
                }
            }
            // Width and height swap because the turned picture is height wide.
            text = decodeLuminance(reader, rotated, height, width);
        }
        return text;
    }

    private static String decodeLuminance(MultiFormatReader reader, byte[] data, int width, int height) {
        try {
            // The crop is the whole frame with no mirroring, so only the first width*height bytes
            // are read as brightness.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            LogCatUtils.w(TAG, "decode: " + e);
            return null;
        } finally {
            // Resetting in finally clears the reader's state, so the turned attempt starts fresh.
            reader.reset();
        }
    }
}
