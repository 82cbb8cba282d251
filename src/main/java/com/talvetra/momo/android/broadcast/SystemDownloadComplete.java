/*
 * Handles system download broadcasts. When a finished download is an APK, it opens the file for
 * installation; when a download notification is tapped, it shows the system downloads list. A
 * static application flag can switch the whole receiver off.
 */
package com.talvetra.momo.android.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.util.StringUtils;

import java.io.File;

public class SystemDownloadComplete extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Checked first, so neither branch runs while the flag is false.
		if(!MomoApplication.isDownloadCompleteEnabled){
			return;
		}
		
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) { // 下载完成后打开安装程序
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Falls back to -1 when the intent carries no download id.
			long ref = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Cursor c = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(new long[] { ref });
                c = dm.query(query);
                if (c != null && c.moveToFirst()) {
                    // May be null, in which case fileName stays null and the install step is
                    // skipped.
                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String fileName = null;
                    if (uriString != null) {
                        fileName = uriString.replace("file://", "");
                    }
                    if ("application/vnd.android.package-archive".equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)))) {
                        // Also skipped when MomoUtils.isNotSupported() reports true.
                        if (!StringUtils.isEmpty(fileName) && !MomoUtils.isNotSupported()) {
                            MomoUtils.openFile(context, new File(fileName), "application/vnd.android.package-archive");
                        }
                    }
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("momo", e);
            } finally {
                // Closes the cursor on every path, including after an exception.
                if(c != null){
                    c.close();
                }
            }
		}else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
			Intent viewDownloadIntent = Intent.createChooser(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS, intent.getData()), "下载");
			// Needed because the receiver's context is not an Activity; starting an activity from
			// it without this flag throws.
			viewDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(viewDownloadIntent);
	    }
	}
}
