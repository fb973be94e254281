/*
 * Picks a barcode-friendly preview size, a focus mode and a display rotation for the Android
 * Camera API. initFromCameraParameters must run first: it reads the screen metrics and the
 * camera's supported sizes and stores the chosen size and rotation. setDesiredCameraParameters
 * then writes them to the camera and adopts whatever size the camera actually keeps. Callers read
 * the final frame size back through getCameraResolution.
 */
package com.example.medicineclient.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.example.medicineclient.utils.LogCatUtils;

import java.util.List;

/**
 * 给CameraManager选择预览尺寸、对焦方式和预览方向。
 * 先initFromCameraParameters读取屏幕和相机支持的尺寸，再setDesiredCameraParameters写回相机。
 */
public final class CameraConfigurationManager {

    private static final String TAG = "CameraConfigurationManager";
    /**
     * 预览尺寸太小识别不了条码，太大解码慢，只在这个像素数范围里选
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * Example: 1280x720 has 921600 pixels and passes, 320x240 has 76800 (below 153600) and is
     * skipped. 1920x1080 itself is allowed, because the check rejects only larger values.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    /**
     * Null until initFromCameraParameters runs; until then setDesiredCameraParameters sets only
     * focus and orientation. The Point is changed in place when the camera reports another size,
     * so a reference obtained earlier from the getter sees the change.
     */
    private Point cameraResolution;
    /**
     * Stays 90 until initFromCameraParameters computes it from the screen rotation and the back
     * camera's mounting angle.
     */
    private int displayOrientation = 90;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * 读取屏幕尺寸，选出和屏幕比例最接近的预览尺寸
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Raw display metrics in the current orientation. findBestPreviewSize uses only the
        // long/short ratio, so portrait and landscape give the same choice.
        Point screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        // Rotation is captured only here, so after the screen turns, this method must run again
        // before setDesiredCameraParameters.
        displayOrientation = computeDisplayOrientation(display.getRotation());
        LogCatUtils.i(TAG, "Screen resolution: " + screenResolution.x + "x" + screenResolution.y);
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
        LogCatUtils.i(TAG, "Camera resolution: " + cameraResolution.x + "x" + cameraResolution.y);
    }

    /**
     * 设置预览尺寸和预览方向；safeMode为true时只设这些，不改对焦方式
     * （相机拒绝参数时CameraManager会用safeMode重试）
     */
    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        // When no parameters come back, nothing is applied, not even the orientation.
        if (parameters == null) {
            LogCatUtils.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
            return;
        }
        // Safe mode skips only the focus change; preview size and orientation are applied either
        // way.
        if (!safeMode) {
            String focusMode = findFocusMode(parameters.getSupportedFocusModes());
            // Null when none of the three preferred modes is supported, and the camera's current
            // mode is then left unchanged.
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
            }
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        // A RuntimeException from the camera rejecting a value is not caught here and reaches the
        // caller.
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation);

        // 有的相机不接受选出来的尺寸，以相机实际用的尺寸为准
        Camera.Size afterSize = camera.getParameters().getPreviewSize();
        // Example: 1280x720 was chosen but the camera keeps 640x480, so cameraResolution becomes
        // 640x480 and frame handling follows the real size.
        if (afterSize != null && cameraResolution != null
                && (cameraResolution.x != afterSize.width || cameraResolution.y != afterSize.height)) {
            LogCatUtils.w(TAG, "Camera said it supported preview size " + cameraResolution.x + "x" + cameraResolution.y
                    + ", but after setting it, preview size is " + afterSize.width + "x" + afterSize.height);
            cameraResolution.x = afterSize.width;
            cameraResolution.y = afterSize.height;
        }
    }

    /**
     * 相机预览帧的尺寸（横向，宽大于高），预览回调里的数据就是这个尺寸
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 后置摄像头的预览要转多少度才和屏幕方向一致，竖屏时一般是90
     */
    private int computeDisplayOrientation(int rotation) {
        // Maps Surface rotation constants to degrees; any other value, including ROTATION_0,
        // counts as 0.
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to 90 when no back-facing camera is listed or getCameraInfo throws.
        int cameraOrientation = 90;
        try {
            // Uses the first back-facing camera found. The same CameraInfo object is refilled on
            // each pass.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraOrientation = info.orientation;
                    break;
                }
            }
        } catch (RuntimeException e) {
            LogCatUtils.w(TAG, "getCameraInfo failed: " + e);
        }
        // Adding 360 keeps the value non-negative before the modulo. Example: camera 90 with
        // rotation 270 gives (90-270+360)%360 = 180, and with rotation 0 gives 90.
        return (cameraOrientation - degrees + 360) % 360;
    }

    /**
     * 连续对焦优先，其次自动对焦
     */
    private static String findFocusMode(List<String> supported) {
        if (supported == null) {
            return null;
        }
        // Checked in this fixed order, so a device that offers both continuous modes gets
        // CONTINUOUS_PICTURE.
        if (supported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        if (supported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        if (supported.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return null;
    }

    /**
     * 在支持的预览尺寸里选：像素数在范围内、宽高比和屏幕（按横向算）最接近，比例相同时选大的。
     * 一个都不合适时用相机当前的预览尺寸。
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size defaultSize = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Starting candidate is the camera's current size, or 640x480 if it reports none. It is
        // returned unchanged when no size passes the filters.
        Point best = defaultSize == null ? new Point(640, 480) : new Point(defaultSize.width, defaultSize.height);
        if (sizes == null || sizes.isEmpty()) {
            return best;
        }
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        // A zero side falls back to a 4:3 target. Example: a 1080x1920 screen gives 1920/1080 ≈
        // 1.778.
        double screenRatio = shortSide == 0 ? 4.0 / 3.0 : (double) longSide / (double) shortSide;
        double bestDiff = Double.MAX_VALUE;
        int bestPixels = 0;
        boolean found = false;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
                continue;
            }
            // Candidates are normalised to landscape too, so a 720x1280 entry compares like
            // 1280x720.
            int w = Math.max(size.width, size.height);
            int h = Math.min(size.width, size.height);
            double diff = Math.abs((double) w / (double) h - screenRatio);
            // Ratios within 0.01 count as a tie and the larger size wins; otherwise a candidate
            // must beat the best by more than 0.01. Example with a screen ratio of 1.778: 1280x720
            // (diff 0) is taken, then 1920x1080 (diff 0, more pixels) replaces it, while 1440x1080
            // (diff about 0.444) does not.
            if (diff < bestDiff - 0.01 || (Math.abs(diff - bestDiff) <= 0.01 && pixels > bestPixels)) {
                bestDiff = diff;
                bestPixels = pixels;
                // Stores the camera's own width/height order, not the normalised one.
                best = new Point(size.width, size.height);
                found = true;
            }
        }
        if (!found) {
            LogCatUtils.w(TAG, "No suitable preview size, using default");
        }
        return best;
    }
}
