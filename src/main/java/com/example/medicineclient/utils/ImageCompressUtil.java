/*
 * Shrinks an image file on a new thread. It decodes the file with a power-of-two sample size,
 * scales it down further if the longest side still exceeds MAX_SIDE, then lowers the JPEG quality
 * in steps until the bytes fit MAX_BYTES. The result is written to a timestamp-named file in the
 * cache directory from FileUtils.getCacheDirectory. compressImage only starts the thread; compress
 * does the work and returns the new path, or null on failure, and a null result means no callback.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：在子线程里把图片缩小并压成JPEG（不超过约200KB），存到缓存目录
 */
public class ImageCompressUtil {
    private static final String TAG = "ImageCompressUtil";
    /**
     * 压缩后的最大边长
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Target size of 200 KB. It can be exceeded, because the quality stops falling at 10 even if
     * the output is still larger.
     */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 在子线程里压缩filePath的图片，成功后在该子线程里回调compressSuccess(压缩后的文件路径)，
     * 调用方需要自己切回主线程。读不出图片或写文件失败时只记日志，不回调
     */
    public static void compressImage(final Context context, final String filePath, final ProcessImgCallBack callBack) {
        // Holds the application context, so the thread does not keep the caller's activity alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = compress(appContext, filePath);
                if (path != null && callBack != null) {
                    callBack.compressSuccess(path);
                }
            }
        }).start();
    }

    private static String compress(Context context, String filePath) {
        // 先只读尺寸，按最大边长算采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and just fills outWidth and outHeight, which stay
        // non-positive when the file is missing or not an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            LogCatUtils.e(TAG, "compress: 无法读取图片 " + filePath);
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while the halved longest side stays at or above MAX_SIDE. For
        // example, 4000x3000 gives 2 (4000/4 = 1000 < 1280) and decodes to about 2000x1500, while
        // a 1000-pixel image keeps a sample size of 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            LogCatUtils.e(TAG, "compress: 无法读取图片 " + filePath);
            return null;
        }
        // 采样后仍超过最大边长时再按比例缩放
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > MAX_SIDE) {
            // Continuing the example, 2000x1500 gives a scale of 0.64, so the bitmap becomes
            // 1280x960.
            float scale = (float) MAX_SIDE / maxSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same object when the size is unchanged, and
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // 质量从90开始逐步降低，直到不超过200KB或质量降到10
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80, ... 10, so the bitmap is compressed at most nine times; out keeps
        // only the last attempt.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Recycled only after the last compress, since the JPEG bytes now live in out.
        bitmap.recycle();

        File file = new File(FileUtils.getCacheDirectory(context, null),
                "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            LogCatUtils.e(TAG, "compress: " + file.getPath() + " " + out.size() + "字节, 质量" + quality);
            return file.getPath();
        } catch (IOException e) {
            LogCatUtils.e(TAG, "compress: 写文件失败 " + e.getMessage());
            return null;
        } finally {
            if (fos != null) {
                try {
                    // Closed in finally, so the stream is released whether or not writeTo threw.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface ProcessImgCallBack {
        void compressSuccess(String path);
    }
}
