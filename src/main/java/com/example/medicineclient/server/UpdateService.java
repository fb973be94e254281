/*
 * Downloads an update APK from the static down_url into Utils.updateFile, shows progress both in a
 * custom notification and in the shared alertDialog, then opens the package installer. Callers set
 * down_url, app_name, mContext (an Activity) and alertDialog before starting the service.
 * onStartCommand creates the file, then the notification, then a worker thread that calls
 * downloadUpdateFile. The thread posts DOWN_OK or DOWN_ERROR to a Handler on the main thread,
 * which installs the file or shows a failure notification. Clearing isShow during a download makes
 * the loop post DOWN_CANCEL, which stops the service and removes the notification.
 */
package com.example.medicineclient.server;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.medicineclient.R;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.AlertDialogUpdata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    /**
     * Progress layout built by createNotification; downloadUpdateFile edits it from the worker
     * thread and re-posts the notification so the changes appear.
     */
    RemoteViews contentView;
    private static final int DOWN_OK = 1;//下载成功
    private static final int DOWN_ERROR = 0;//下载失败
    private static final int TIMEOUT = 15000;  //超时
    private static final int DOWN_CANCEL = 2;//取消
    private Handler handler;
    public static final String MEDIA = "media";
    private PendingIntent pendingIntent;
    /**
     * Content-Length recorded by downloadUpdateFile; the worker thread treats the download as
     * successful only when the bytes read equal this value.
     */
    private long tempTotalSize = 0;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Set by the caller before the service starts; when down_url is empty, onStartCommand does
     * nothing.
     */
    public static String down_url;
    public static String app_name;
    /**
     * One id is shared by the progress and failure notifications, so each replaces the last and a
     * single cancel removes whichever is showing.
     */
    private int notification_id = 0;
    private NotificationManager notificationManager;
    private Notification notification;
    private Intent updateIntent;
    /**
     * Must be an Activity, because downloadUpdateFile casts it to run dialog updates on the UI
     * thread; it is also used for the notification builders and the package manager.
     */
    public static Context mContext;
    public static AlertDialogUpdata alertDialog;
    private HttpURLConnection httpURLConnection;
    /**
     * True while the download may continue; once false, the loop posts DOWN_CANCEL and the
     * DOWN_ERROR case stays silent.
     */
    public static boolean isShow = true;
    public static int Forcibly;
    public UpdateService() {

    }

    /**
     * Order matters: the file must exist before the download writes to it, and createNotification
     * must set notificationManager and contentView before the worker thread uses them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!TextUtils.isEmpty(down_url)){
            Utils.createFile(app_name, mContext);
            createNotification();//新建通知栏
            createThread(down_url);//开启下载线程
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    /**
     * 开启下载线程
     */
    public void createThread(String down_url ) {
        //主UI线程创建一个Handler,并实现handleMessage方法
        handler = new Handler(){
            // Created inside createThread, which runs from onStartCommand on the main thread, so
            // these cases run on the main looper.
            @Override
            public void handleMessage(Message msg) {
                Log.e(TAG, "handleMessage: "+msg.what);
                switch(msg.what){
                    case DOWN_OK://安装下载好的安装包
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                            Uri uri = Uri.fromFile(Utils.updateFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // Needed because the activity is started from a Service context, not
                            // from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notificationManager.cancel(notification_id);
                            startActivity(intent);
                            // Closes the app's screens so the installer is in front, then the
                            // service stops itself.
                            ActivityUtil.getInstance().finishAllActivity();
                            stopService(new Intent(UpdateService.this, UpdateService.class));
                        }else if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                            String path = Utils.updateFile.getPath();
                            LogCatUtils.e(TAG,"handleMessage: "+path);
                            //定义一个Uri对象
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.example.medicineclient.fileprovider", new File(path));
                            LogCatUtils.e(TAG,"photoURI: "+photoURI);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Grants read and write access on the content URI to each activity
                            // that can handle the install intent, in addition to the flags set on
                            // the intent.
                            List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                mContext.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivity(intent);
                            notificationManager.cancel(notification_id);
                            ActivityUtil.getInstance().finishAllActivity();
                            stopService(new Intent(UpdateService.this, UpdateService.class));
                        }
                        break;
                    // Cancellation: stops the service, drops any queued messages, closes the
                    // connection and removes the progress notification.
                    case DOWN_CANCEL:
                        stopService(new Intent(UpdateService.this, UpdateService.class));
                        handler.removeCallbacksAndMessages(null);
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        notificationManager.cancel(notification_id);
                        break;
                    // Skipped after a cancel. Tapping this notification restarts the service
                    // through PendingIntent.getService, which retries with the same static
                    // down_url.
                    case DOWN_ERROR:
                        if (isShow){
                            Intent intent = new Intent(UpdateService.this, UpdateService.class);
                            pendingIntent = PendingIntent.getService(UpdateService.this, 0, intent, 0);
                            // From Android O, a notification needs a channel; the ids match those
                            // in createNotification, so re-creating them reuses the existing
                            // channel.
                            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                            NotificationChannelGroup group = new NotificationChannelGroup("group_001", "升级");
                            notificationManager.createNotificationChannelGroup(group);
                            //创建通知渠道
                            NotificationChannel channel = new NotificationChannel("channel_001", "升级显示", NotificationManager.IMPORTANCE_LOW);//设置渠道描述
                            channel.setDescription("升级信息");
                            channel.setGroup("group_001");
                            //在创建的通知渠道上发送通知
                            notificationManager.createNotificationChannel(channel);
                            notification = new Notification.Builder(mContext, "channel_001")
                                    .setContentTitle("健康助手")
                                    .setContentText(getString(R.string.string_download_fail))
                                    .setContentIntent(pendingIntent)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .build();
                            notification.sound = null;
                            notificationManager.notify(notification_id, notification);
                        } else {
                            notification = new Notification.Builder(mContext)
                                    .setContentTitle("健康助手")
                                    .setContentText(getString(R.string.string_download_fail))
                                    .setContentIntent(pendingIntent)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .build();
                            notificationManager.notify(notification_id, notification);
                        }
                        }
                        break;
                    default:
                        stopService(updateIntent);
                }
            }
        };
        // One Message per download; it is sent exactly once, on whichever branch below runs.
        final Message message = new Message();
        //开启一个新线程下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network and disk work, which is why it runs off the main thread.
                    long downloadSize = downloadUpdateFile(down_url,Utils.updateFile.toString());
                    Log.e(TAG, "run: "+downloadSize);
                    // Example: Content-Length 5,000,000 and 5,000,000 bytes read gives DOWN_OK; a
                    // stream that ends at 3,000,000 gives DOWN_ERROR. A cancelled download also
                    // lands here, but DOWN_ERROR does nothing once isShow is false.
                    if (downloadSize == tempTotalSize){
                        LogCatUtils.e(TAG,"run: 下载成功");
                        //下载成功
                        message.what = DOWN_OK;
                        handler.sendMessage(message);
                    }else {
                        LogCatUtils.e(TAG,"run: 下载失败");
                        //下载失败
                        message.what = DOWN_ERROR;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 创建通知栏
     */
    public void createNotification(){
        // The Handler and the download loop both use this manager, so this method must run before
        // createThread.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A plain Notification serves the pre-O branch; the O branch replaces it with a
        // builder-made one.
        notification = new Notification();

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            NotificationChannelGroup group = new NotificationChannelGroup("group_001", "升级");
            notificationManager.createNotificationChannelGroup(group);
            //创建通知渠道
            NotificationChannel channel = new NotificationChannel("channel_001", "升级显示", NotificationManager.IMPORTANCE_LOW);//设置渠道描述
            channel.setDescription("升级信息");
            channel.setGroup("group_001");
            //在创建的通知渠道上发送通知
            notificationManager.createNotificationChannel(channel);
            // Title and text are left empty because the custom contentView set below supplies the
            // visible content.
            notification = new Notification.Builder(mContext, "channel_001")
                    .setSmallIcon(R.drawable.ic_launcher)  //设置小图标
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))
                    .setContentTitle("") //设置标题
                    .setContentText("")
                    .setAutoCancel(true)
                    .build();

            // Starts the bar at 0 of 100; downloadUpdateFile later updates these same view ids.
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            //指定个性化视图中的显示文字
            contentView.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.string_process_download));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            //指定个性化视图中的进度条
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

            notification.contentView = contentView;
            notification.icon = R.drawable.ic_launcher;
            //指定内容意图
            updateIntent = new Intent(this, HomeActivity.class);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            notification.contentIntent = pendingIntent;
            notificationManager.notify(notification_id, notification);
        }else {
            Log.e(TAG, "createNotification: 8.0以下");
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            //指定个性化视图中的显示文字
            contentView.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.string_process_download));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            //指定个性化视图中的进度条,比例为0
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            notification.contentView = contentView;
            notification.icon = R.drawable.ic_launcher;
            //指定内容意图
            updateIntent = new Intent(UpdateService.this, HomeActivity.class);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            notification.contentIntent = pendingIntent;
            notificationManager.notify(notification_id, notification);
        }
    }

    /**
     * Streams the URL into the file in 1024-byte chunks and returns the number of bytes written.
     * Failures after the response code check are caught here, so the caller receives a short count
     * rather than an exception.
     */
    public long downloadUpdateFile(String down_url,String file) throws Exception{
        int progress = 0;
        long totalSize = 0;
        long downloadSize = 0;
        URL url = new URL(down_url);
        httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        // Returns -1 when the server sends no length; that case is handled after the loop.
        totalSize=httpURLConnection.getContentLength();
        Log.e(TAG, "downloadUpdateFile: "+totalSize);
        tempTotalSize = totalSize;
        // Only 404 is rejected here; other error statuses make getInputStream throw, which the
        // catch below turns into the retry dialog.
        if(httpURLConnection.getResponseCode()==404){
            throw new Exception("fail!");
        }
        try {
            inputStream = httpURLConnection.getInputStream();
            // Passing false overwrites any earlier partial file.
            outputStream = new FileOutputStream(file, false);
            byte temp[] = new byte[1024];
            int i = 0;
            while ((i = inputStream.read(temp)) != -1) {
                outputStream.write(temp, 0, i);
                downloadSize += i;
                // The first chunk sets progress to 1; after that, progress rises by one each time
                // the real percent minus 1 reaches it. Example: with totalSize 200,000, at 4,000
                // bytes 4000*100/200000 - 1 = 1 ≥ 1 gives 2. At 200,000 bytes, 99 ≥ 99 gives 100.
                // Progress rises by at most one step per chunk.
                if (progress == 0 || (downloadSize * 100) / totalSize - 1 >= progress) {
                    progress++;
                    //更新进度
                    //更新指定位置上的文本
                    contentView.setTextViewText(R.id.notificationPercent, progress + "%" );
                    //改变进度条
                    contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    // The UI runnable reads this shared value when it runs, so it may show a later
                    // step than the one that posted it.
                    Session.getInstance().updateCount = progress;
                    //show the notification
                    notificationManager.notify(notification_id, notification);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A count of 1 shows the start text, 100 shows the install text and
                            // closes the dialog, and values in between show the percentage.
                            if (Session.getInstance().updateCount == 1) {
                                alertDialog.setPositiveText("开始下载...");
                                alertDialog.show();
                            } else if (Session.getInstance().updateCount == 100) {
                                alertDialog.setPositiveText("开始安装...");
                                alertDialog.show();
                                alertDialog.dismiss();
                            } else if (Session.getInstance().updateCount > 1 && Session.getInstance().updateCount < 100){
                                alertDialog.setPositiveText("正在下载("+Session.getInstance().updateCount+"%),请稍后...");
                                alertDialog.show();
                            }
                        }
                    });
                    // Cancellation is checked only on progress steps. It posts DOWN_CANCEL from a
                    // new thread and leaves the loop, so the short byte count also reaches the
                    // caller.
                    if (!isShow){
                        final Message message = new Message();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                message.what = DOWN_CANCEL;
                                handler.sendMessage(message);
                            }
                        }).start();
                        break;
                    }
                }
            }
            // With an unknown length, whatever was read counts as complete so the caller reports
            // success; a cancelled download is not counted this way.
            if (totalSize < 0 && isShow) {
                tempTotalSize = downloadSize;
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (FileNotFoundException e1){
            e1.printStackTrace();
        }catch (Exception e2){
            Log.e(TAG, "downloadUpdateFile1: " );
            e2.printStackTrace();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.setMsg("由于网络原因，版本升级失败.");
                    alertDialog.setPositiveText("重新升级");
                    alertDialog.show();
                }
            });
        }finally {
            if (outputStream != null) {
            outputStream.close();
            }
           if (inputStream != null) {
            inputStream.close();
           }
        }
      return downloadSize;
    }
}
