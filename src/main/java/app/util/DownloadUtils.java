/*
 * Tracks one system download at a time, whose id is kept in preferences under "downlaodId". Before
 * starting a download it checks that id with the system download service. A finished download is
 * opened rather than fetched again, and one still in progress only raises a toast. Otherwise a new
 * package-archive download is queued into the app's external downloads folder and its id is saved.
 * startDownloadIfNewer also stores the requested version code, so a newer version always forces a
 * fresh download. openCompletedDownload only opens a finished download and never queues one.
 */
package app.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import app.pushsettings.DownloadPrefs;
import prefs.PrefsHelper;

public class DownloadUtils {

    public static void startDownload(Context context, String url, String name, String title, String description) {
        PrefsHelper downloadPrefs = new DownloadPrefs(context);
        // An id of zero or less is treated as no earlier download.
        long downloadId = downloadPrefs.getLong("downlaodId");
        DownloadManager manager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return;
        DownloadManager.Query query;
        // Zero matches none of the download status constants, so it means the state is unknown. It
        // stays zero when no id is stored or when the id no longer exists in the service.
        int status = 0;
        if (downloadId > 0) {
            query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = manager.query(query);
            // An empty cursor means the stored id is gone from the service, so status stays 0 and
            // a new download is queued below.
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localUri = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                        Uri localFileUri = manager.getUriForDownloadedFile(downloadId);
                        // Opens the file through the local URI string from the cursor, using the
                        // media type the service recorded.
                        openDownloadedFile(context, Uri.parse(localUri), mediaType);
                        break;
                }
            }
            cursor.close();
        }
        // Here pending, paused, failed and unknown all queue a new download, and only a running
        // one shows a toast. Example: status PAUSED re-queues the file. A successful one was
        // already opened above, so nothing more is done.
        if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_RUNNING) {
            try {
                DownloadManager.Request request = null;
                Uri uri = Uri.parse(url);
                request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                // Throws IllegalStateException when the external files directory cannot be found
                // or created, which the catch turns into a toast.
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
                request.setTitle(title);
                request.setDescription(description);
                request.setMimeType("application/vnd.android.package-archive");
                downloadId = manager.enqueue(request);
                // Overwrites the old id, so only the most recent download is tracked.
                downloadPrefs.putLong("downlaodId", downloadId);
            } catch (IllegalStateException e) {
                Toast.makeText(context, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
            }
        } else if (status != DownloadManager.STATUS_SUCCESSFUL) {
            Toast.makeText(context, title + " is downloading", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startDownloadIfNewer(Context context, String url, String name, String title, String description, int versionCode) {
        PrefsHelper downloadPrefs = new DownloadPrefs(context);
        // Version code of the file behind the stored download id; it is written together with that
        // id below.
        int curVersionCode = downloadPrefs.getInt("versionCode");
        long downloadId = downloadPrefs.getLong("downlaodId");
        DownloadManager manager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return;
        DownloadManager.Query query;
        int status = 0;
        // The existing download is checked only when the requested version is not newer than the
        // stored one. Example: stored 5 and requested 6 skips the check, so status stays 0 and a
        // new download is queued. Requested 5 reuses or opens the existing one.
        if (downloadId > 0 && versionCode <= curVersionCode) {
            query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = manager.query(query);
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localUri = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                        Uri localFileUri = manager.getUriForDownloadedFile(downloadId);
                        openDownloadedFile(context, Uri.parse(localUri), mediaType);
                        break;
                }
            }
            cursor.close();
        }
        // Unlike startDownload, pending and paused count as in progress here and only show the
        // toast. Only an unknown or failed status queues a new download.
        if (status == 0 || status == DownloadManager.STATUS_FAILED) {
            try {
                DownloadManager.Request request = null;
                Uri uri = Uri.parse(url);
                request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
                request.setTitle(title);
                request.setDescription(description);
                request.setMimeType("application/vnd.android.package-archive");
                downloadId = manager.enqueue(request);
                downloadPrefs.putLong("downlaodId", downloadId);
                // The version is saved only after enqueue succeeds, so a failed request leaves the
                // old id and version paired.
                downloadPrefs.putInt("versionCode", versionCode);
            } catch (IllegalStateException e) {
                Toast.makeText(context, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
            }
        } else if (status != DownloadManager.STATUS_SUCCESSFUL) {
            Toast.makeText(context, title + " is downloading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing for a null URI. FLAG_ACTIVITY_NEW_TASK is needed because the context passed in
     * may not be an Activity, and starting an activity from such a context requires it.
     */
    private static void openDownloadedFile(Context context, Uri uri, String mimeType) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FileUriUtils.setIntentData(context, intent, mimeType, uri, false);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "cannot install app",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens the tracked download only if the service reports it successful. Any other status, a
     * missing id or an empty cursor does nothing.
     */
    public static void openCompletedDownload(Context context) {
        DownloadPrefs downloadPrefs = new DownloadPrefs(context);
        long downloadId = downloadPrefs.getLong("downlaodId");
        DownloadManager manager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query;
        if (downloadId > 0) {
            query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = manager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localUri = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                        Uri localFileUri = manager.getUriForDownloadedFile(downloadId);
                        openDownloadedFile(context, Uri.parse(localUri), mediaType);
                        break;
                }
            }
            cursor.close();
        }
    }
}
