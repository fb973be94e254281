/*
 * Shows the image named by the "imagePath" extra and lets the user save it to the device's camera
 * folder. The download button shows a progress dialog and starts MyClass on a new thread, which
 * fetches the image again and decodes it into a Bitmap. The result, null on any failure, reaches
 * saveBitmap on the main thread through handler, which writes a JPEG, dismisses the dialog and
 * asks the media scanner to index the file.
 */
package com.example.medicineclient.model.order.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

/**
 * 大图界面
 */

public class OpenImageView extends BaseActivity {
    private String imagePath;
    private String ypmc = "";
    private FileOutputStream out;
    private InputStream inputStream;
    private ProgressDialog mSaveDialog;
    /**
     * Marks the message that carries the decoded bitmap. handleMessage does not check it.
     */
    private final int IS_FINISH = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.image_popwindows);
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("imagePath");
            ypmc = getIntent().getStringExtra("Ypmc");
        }
    }

    @Override
    public void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.imageview_pop);
        TextView textview_backTitle = (TextView) findViewById(R.id.textView_backTitle);
        Button bt_close = (Button) findViewById(R.id.close);
        Button bt_download = (Button) findViewById(R.id.download);
        ImageLoader.getInstance().displayImage(imagePath, imageView);
        textview_backTitle.setText("质检单");
        ToastAlone.showToast(OpenImageView.this, "请耐心等待，正在加载质检单！", 1);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSaveDialog is assigned before the thread starts, so saveBitmap can dismiss it.
                mSaveDialog = ProgressDialog.show(OpenImageView.this, "保存质检单", "质检单正在保存中，请稍等...", true);

                new Thread(new MyClass()).start();

            }
        });
    }

    public class MyClass implements Runnable {

        @Override
        public void run() {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                Log.e("imagePath", "handleMessage: " + imagePath);
                URL url = new URL(imagePath.replace(" ", ""));

                connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);
                connection.connect();
                inputStream = connection.getInputStream();
                // decodeStream yields null for data it cannot decode. An exception also leaves
                // bitmap null.
                bitmap = BitmapFactory.decodeStream(inputStream);


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            Log.e("bitmap171", "handleMessage: " + bitmap);
            // The message is sent after the finally block whatever happened, so saveBitmap always
            // runs and the dialog is always dismissed.
            Message message = Message.obtain();
            message.obj = bitmap;
            message.what = IS_FINISH;
            handler.sendMessage(message);

        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there. Dialogs and
     * toasts need that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;


            Log.e("bitmap", "handleMessage: " + bitmap);

            saveBitmap(bitmap);

        }
    };


    public void saveBitmap(Bitmap bitmap) {
        // 下载失败时没有图片可保存
        if (bitmap == null) {
            if (mSaveDialog != null) {
                mSaveDialog.dismiss();
            }
            ToastAlone.showToast(OpenImageView.this, "质检单保存失败！", 0);
            return;
        }
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        //年
        String year = calendar.get(Calendar.YEAR) + ""; //年
        // Calendar.MONTH counts from 0, hence the +1. So month index 2 becomes "3".
        String month = calendar.get(Calendar.MONTH) + 1 + ""; //月
        String day = calendar.get(Calendar.DAY_OF_MONTH) + ""; //日
        String hour = calendar.get(Calendar.HOUR_OF_DAY) + ""; //时
        String minute = calendar.get(Calendar.MINUTE) + ""; //分
        String second = calendar.get(Calendar.SECOND) + ""; //秒
        // Fields are not zero-padded, and hour, minute and second are joined without separators.
        // For example, 9:07:03 gives "973".
        String date = year + "-" + month + "-" + day + "-" + hour + minute + second;

        String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        Log.e("newPath'", "saveBitmap: " + path);

        File f = new File(path);
        Log.e("f'", "saveBitmap: " + f);
        if (!f.exists()) {

            // mkdir creates only the last folder, so the parent folders must already exist.
            f.mkdir();
        }
        // A missing "Ypmc" extra leaves ypmc null, which string concatenation turns into "null".
        f = new File(f, ypmc + "质检单" + date + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            out = new FileOutputStream(f);
            // Encodes as JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            mSaveDialog.dismiss();
            ToastAlone.showToast(OpenImageView.this, "质检单已保存在本地相册！", 0);
            Uri uri = Uri.fromFile(f);
            // The broadcast makes the gallery index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            mSaveDialog.dismiss();
            ToastAlone.showToast(OpenImageView.this, "质检单保存失败！", 0);
        }

    }

    @Override
    public void bindData() {

    }

}
