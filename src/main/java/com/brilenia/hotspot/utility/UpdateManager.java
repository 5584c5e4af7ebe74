/*
 * Asks the user in a dialog whether to update; on yes, a background thread streams the APK from
 * mApkUrl into a file in the external cache and posts progress to a horizontal progress dialog.
 * Back on the main thread it then either starts the package installer on that file or shows a
 * failure toast. Only the thread touches the connection; all dialog work goes through the
 * main-looper handler.
 */
package com.brilenia.hotspot.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version of the app; on yes downloads it with a progress dialog and hands the
 * file to the installer.
 */
public class UpdateManager {

    private Activity mActivity;
    private String mApkUrl;
    private File mApkFile;
    /**
     * Bound to the main looper so the download thread can update and dismiss the dialog, which
     * must happen on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Activity activity, String apkUrl, String fileName) {
        mActivity = activity;
        mApkUrl = apkUrl;
        mApkFile = new File(activity.getExternalCacheDir(), fileName);
    }

    public void showNoticeDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("软件更新")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        final ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setTitle("正在下载");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until the thread's final post dismisses it.
        progress.setCancelable(false);
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
                    // -1 when the server sends no length; progress then stays at 0 while the bytes
                    // are still saved.
                    final int length = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mApkFile)) {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            total += n;
                            // For example a 200000-byte file after 50000 bytes shows 25.
                            final int percent = length > 0 ? total * 100 / length : 0;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(percent);
                                }
                            });
                        }
                    }
                    // Set only when the copy finished without exception and the status is 200;
                    // anything else ends in the failure toast.
                    done = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed for the anonymous Runnable to read the result.
                final boolean downloaded = done;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (downloaded) {
                            install();
                        } else {
                            Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
