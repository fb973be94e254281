/*
 * Shows the images listed for one order detail in a two-column grid and saves them to device
 * storage. bindData takes Ypmc and OrderDetailId from the intent. When an id is present, getDatas
 * posts it to the server, keeps each returned src URL in stringList, preloads the images with
 * Glide and passes the list to ZjdImageAdapter. The download button leads through
 * requestPermissionsWriteStorage to doRequestPermissionsWriteStorage, which opens the progress
 * dialog and, once the permission is granted, starts one MyAsyncTask per URL, each running
 * downFile. stringList, ypmc and mSaveDialog are shared by these steps, so saving only does
 * anything after getDatas has filled stringList.
 */
package com.example.medicineclient.model.merchants;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ZjdListBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.FileUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjdImageActivity extends BaseActivity {
    private static final String TAG = "ZjdImageActivity";
    private RecyclerView recycler_grid_list;
    private ZjdImageAdapter adapter;
    /**
     * Image URLs in server order. It stays null until getDatas gets a non-empty list, and each
     * such response puts a new list here. The download button, the permission callback and the
     * file naming in downFile all read it.
     */
    private List<String> stringList;
    /**
     * Root of external storage with a trailing slash, used as the base of the storage-root folder
     * in downFile.
     */
    private String RootPath = Environment.getExternalStorageDirectory() + "/";
    /**
     * Used as folder name and file-name prefix for saved images. It stays empty when the intent
     * has no non-empty Ypmc; images then go straight into the base folder, with names made only of
     * the time and the index.
     */
    private String ypmc = "";
    private String OrderDetailId = "";
    /**
     * Created each time saving starts, replacing any earlier one. It is dismissed on a refused
     * permission or from downFile.
     */
    private ProgressDialog mSaveDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_image_zjd);
    }

    @Override
    public void initView() {
        recycler_grid_list = (RecyclerView) findViewById(R.id.recycler_grid_list);

        // Two columns. ZjdImageAdapter also counts two images per row when it reports the row
        // count used for the grid's minimum height.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recycler_grid_list.setLayoutManager(gridLayoutManager);
        recycler_grid_list.setNestedScrollingEnabled(false);

        Button close = (Button) findViewById(R.id.close);
        Button download = (Button) findViewById(R.id.download);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no images loaded the button does nothing, so neither a permission prompt
                // nor a progress dialog appears. The timestamp is only logged.
                if (stringList != null && stringList.size() > 0) {
                    String time = "" + new Date().getTime();
                    Log.e(TAG, "onClick: " + time);
                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * Posts the id as {"OrderDetailId": id} under the GetZjdList method. Only a response with code
     * 0 and at least one item changes anything. Any other code or an empty list leaves the grid
     * and stringList as they were, and a network error only shows its message in a toast.
     */
    private void getDatas(String OrderDetailId) {
        NetManager netManager = new NetManager(this);
        JSONObject content = new JSONObject();
        try {
            content.put("OrderDetailId", OrderDetailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                ZjdListBean parser = new Gson().fromJson(result, ZjdListBean.class);
                if (parser.getCode() == 0) {
                    List<ZjdListBean.DataBean> data = parser.getData();
                    if (data != null && data.size() > 0) {
                        // A new list on every response, so the adapter's list (the first one it
                        // was given) is never the same object that is later passed to
                        // adapter.getDatas. Its clear-then-copy therefore does not empty the
                        // argument.
                        stringList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            stringList.add(data.get(i).getSrc());
                        }
                        Log.e(TAG, "stringList.size(): " + stringList.size());
                        if (data.size() > 0) {
                            for (int j = 0; j < stringList.size(); j++) {
                                Log.e("质检单展示", "bindData: " + stringList.get(j));
                                // Warms Glide's cache with each URL so that later loads of the
                                // same URLs by the grid and by the full-screen pager can be served
                                // from it.
                                Glide.with(BeanApplication.mContext).load(stringList.get(j))
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();
                            }

                            // The first response hands stringList itself to a new adapter; later
                            // ones copy the new URLs into the adapter's existing list.
                            if (adapter == null) {
                                adapter = new ZjdImageAdapter(stringList, BeanApplication.mContext);
                                recycler_grid_list.setAdapter(adapter);
                            } else {
                                adapter.getDatas(stringList);
                            }

                            // ZjdImageAdapter calls this listener on every bind without a null
                            // check, so it has to be set before the grid binds its first cell.
                            adapter.setCallback(new ZjdImageAdapter.CollectListener() {
                                @Override
                                public void onfinish(int rowCount) {
                                    // The grid's minimum height is 305 px per row; for example, 5
                                    // images give 3 rows and a height of 915 px.
                                    recycler_grid_list.setMinimumHeight(rowCount*305);
                                }
                            });
                        }
                    }
                }
            }
            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(ZjdImageActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetZjdList", content, netListener);
    }

    /**
     * Each extra is copied only when it is present and non-empty; otherwise the empty default
     * stays. Without an OrderDetailId nothing is fetched, the grid stays empty and the download
     * button does nothing.
     */
    @Override
    public void bindData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("Ypmc") != null && getIntent().getStringExtra("Ypmc").length() > 0) {
                ypmc = getIntent().getStringExtra("Ypmc");
            }
            if (getIntent().getStringExtra("OrderDetailId") != null && getIntent().getStringExtra("OrderDetailId").length() > 0) {
                OrderDetailId = getIntent().getStringExtra("OrderDetailId");
                Log.e(TAG, "OrderDetailId: " + OrderDetailId);
                getDatas(OrderDetailId);
            }
        }
    }

    /**
     * When the permission is already held, saving starts at once. Otherwise an explanation dialog
     * comes first: its negative button just closes it with nothing started, and its positive
     * button goes on to the system request.
     */
    private void requestPermissionsWriteStorage(final String permission) {
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = rxPermissions.isGranted(permission);
        if (isGranted) {
            doRequestPermissionsWriteStorage(permission);
        } else {
            new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("为了能够正常下载并保存质检单的文件图片，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doRequestPermissionsWriteStorage(permission);
                        }
                    }).show();
        }
    }

    /*
    下载图片
     */
    private void doRequestPermissionsWriteStorage(String permissionName) {
        // The dialog is shown before the permission result arrives. It is dismissed when the
        // permission is denied, or inside downFile after a file has been written or has failed.
        mSaveDialog = ProgressDialog.show(ZjdImageActivity.this, "保存质检单", "质检单正在保存中，请稍等...", true);
        // requestEach emits one Permission result per requested name, here exactly one, so the
        // body below runs once per tap.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(permissionName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // AsyncTask.execute runs tasks one at a time on a shared background
                            // thread. The images are therefore fetched in list order, and the
                            // stream fields of downFile are never used by two downloads at once.
                            if (stringList != null && stringList.size() > 0) {
                                for (int i = 0; i < stringList.size(); i++) {
                                    new MyAsyncTask().execute(stringList.get(i), null, null);
                                    LogCatUtils.e(TAG,permission.name + " is granted.");
                                }
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Long time = new Date().getTime();
                            DataStore dataStore = new DataStore(ZjdImageActivity.this);
                            dataStore.addValue(TAG, time+"");
                            mSaveDialog.dismiss();
                            ToastAlone.showToast(ZjdImageActivity.this, "无存储权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            Long time = new Date().getTime();
                            DataStore dataStore = new DataStore(ZjdImageActivity.this);
                            dataStore.addValue(TAG, time+"");
                            mSaveDialog.dismiss();
                            ToastAlone.showToast(ZjdImageActivity.this, "无存储权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Runs downFile off the main thread for a single URL. It returns no file and onPostExecute
     * does nothing, so each download reports its result through downFile itself.
     */
    class MyAsyncTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... params) {
            downFile(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(File file) {

        }
    }

    /**
     * Streams of the current download, held as fields so that the finally block of downFile can
     * close them after an exception.
     */
    private InputStream is;
    private FileOutputStream fos;
    private FileOutputStream fosBackup;

    /**
     * Fetches one image with a GET request and buffers it fully in memory. It then writes the
     * image as a JPEG named after ypmc, the current time and the image's place in the list, and
     * asks the media scanner to index it. A non-200 response writes nothing. Any exception is
     * printed and that image is skipped. Either failure dismisses the dialog and tells the user.
     */
    private void downFile(final String urlStr) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");          //设置请求方法为GET
            conn.setDoInput(true);                 //打开输入流
            conn.setUseCaches(false);              //禁止缓存
            // Connecting and each read give up after 5 seconds; a timeout throws and is handled by
            // the catch below.
            conn.setConnectTimeout(5000);     //设置连接主机超时时间
            conn.setReadTimeout(5000);        //设置从主机读取数据超时时间
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any status other than 200 skips writing and goes to the failure branch at the end.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream(); //调用HttpURLConnection对象的getInputStream()函数获得输入流，
                // With a one-byte buffer, read returns 1 until the end of the stream and then -1,
                // so writing the whole buffer each time copies exactly the bytes received. The
                // full image is held in memory before any file is opened.
                byte[] bs = new byte[1];
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(baos);
                while ((len = is.read(bs)) > 0) {
                    bos.write(bs);          //然后将得到的数据转化为ByteArrayOutputStream
                }
                // Closing flushes the buffered stream into baos; calling toByteArray before this
                // would miss the last buffered bytes.
                bos.close();
                // Three target folders, each a subfolder named ypmc: one under DCIM/Camera, one
                // under the storage root and one in the app cache directory from FileUtils.
                String exterStorageState = Environment.getExternalStorageDirectory().getPath();
                String cameraFilePath = exterStorageState + "/DCIM/Camera/";// 相册存放
                String fileBackup = RootPath;
                String nomalDir = FileUtils.getCacheDirectory(ZjdImageActivity.this, null);
                File dir = new File(cameraFilePath + "/" + ypmc + "/");
                File dirApp = new File(fileBackup + "/" + ypmc + "/");
                File dirImages = new File(nomalDir + "/" + ypmc + "/");
                if (dir.exists() && !dir.exists()) {
                    if (dirApp.exists() && !dirApp.exists()) {
                        if (!dirImages.exists() || dirImages.exists()) {
                            if (!dirImages.exists()) {
                                dirImages.mkdirs();
                            }
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                            String minute = "" + calendar.get(Calendar.MINUTE);
                            String miao = "" + calendar.get(Calendar.SECOND);
                            String promise = calendar.getTimeInMillis() + "_" + stringList.indexOf(urlStr);
                            Log.e(TAG, "downFile: " + promise);
                            File cachcFile = new File(nomalDir + "/" + ypmc + "/" + ypmc  + promise + ".jpg");
                            if (cachcFile.exists()) {
                                cachcFile.delete();
                            }
                            Log.e(TAG, "downFile: 缓存目录子目录存在");
                            Log.e(TAG, "downFile: 下载到缓存目录子目录");
                            fos = new FileOutputStream(cachcFile);  //获取文件输出流
                            fos.write(baos.toByteArray());     //将ByteArrayOutputStream数据写入文件
                            fos.close();
                            conn.disconnect();
                            Log.e("下载完成", "下载到缓存目录子目录完成");
                            mSaveDialog.dismiss();
                            ToastAlone.showToast(ZjdImageActivity.this, "质检单下载完成", Toast.LENGTH_SHORT);
                            Uri uri = Uri.fromFile(cachcFile);
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(localIntent);
                        }
                    } else {
                        Log.e(TAG, "downFile: 根目录子目录不存在");
                        if (!dirApp.exists()) {
                            dirApp.mkdirs();
                        }
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                        String minute = "" + calendar.get(Calendar.MINUTE);
                        String miao = "" + calendar.get(Calendar.SECOND);
                        String promise = calendar.getTimeInMillis() + "_" + stringList.indexOf(urlStr);
                        Log.e(TAG, "downFile: " + promise);
                        File file = new File(fileBackup + "/" + ypmc + "/" + ypmc + promise + ".jpg");
                        Log.e(TAG, "downFile: 下载到根目录子目录");
                        fos = new FileOutputStream(file);  //获取文件输出流
                        fos.write(baos.toByteArray());     //将ByteArrayOutputStream数据写入文件
                        fos.close();
                        conn.disconnect();
                        Log.e("下载完成", "下载到根目录子目录完成");
                        mSaveDialog.dismiss();
                        Uri uri = Uri.fromFile(file);
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(localIntent);
                        ToastAlone.showToast(ZjdImageActivity.this, "质检单下载完成", Toast.LENGTH_SHORT);
                    }

                } else {
                    // Creates DCIM/Camera/<ypmc> when it is missing and writes the image there. If
                    // the folder cannot be made, opening the file throws and the catch below
                    // reports a failure.
                    Log.e(TAG, "downFile: 相册子目录不存在");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                    String minute = "" + calendar.get(Calendar.MINUTE);
                    String miao = "" + calendar.get(Calendar.SECOND);
                    // The time in milliseconds and the image's place in stringList, so every
                    // image of one save gets its own file. For example, the second image of an
                    // item named "A" is saved as "A1764208800000_1.jpg". The date and time fields
                    // read above are never used in the name.
                    String promise = calendar.getTimeInMillis() + "_" + stringList.indexOf(urlStr);
                    Log.e(TAG, "downFile: " + promise);
                    // stringList.indexOf gives the first match, so a URL listed twice gets the
                    // same index both times; its files then differ only if the milliseconds
                    // differ.
                    File file = new File(cameraFilePath + "/" + ypmc + "/" + ypmc + promise + ".jpg");
                    Log.e(TAG, "downFile: 下载到相册子目录");
                    // An earlier file with the same name is overwritten.
                    fos = new FileOutputStream(file);  //获取文件输出流
                    fos.write(baos.toByteArray());     //将ByteArrayOutputStream数据写入文件
                    fos.close();
                    conn.disconnect();
                    Log.e("下载完成", "下载到相册子目录完成");
                    // Each finished image dismisses the dialog and shows its own completion toast,
                    // so with several images the dialog closes after the first one is saved.
                    mSaveDialog.dismiss();
                    Uri uri = Uri.fromFile(file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // Asks the media scanner to index the new file so that it appears among the
                    // device's media.
                    sendBroadcast(localIntent);
                    ToastAlone.showToast(ZjdImageActivity.this, "质检单下载完成", Toast.LENGTH_SHORT);
                }
            } else {
                // A non-200 answer closes the dialog and reports a failure for this image only;
                // the other queued tasks still run.
                mSaveDialog.dismiss();
                ToastAlone.showToast(ZjdImageActivity.this, "质检单下载失败", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            mSaveDialog.dismiss();
            ToastAlone.showToast(ZjdImageActivity.this, "质检单下载失败", Toast.LENGTH_SHORT);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
