/*
 * Each download call starts its own thread named "FileDownloader", which streams the response body
 * of a GET on the shared OkHttpClient into a file under the cache folder. The file is named from
 * the last path segment of the URL, and every callback is handed to the main looper through the
 * shared Handler. Any exception on the way ends in one onFailed: no context, a folder that cannot
 * be made, a non-2xx reply or a missing body, or a read or write error. readContent reads a
 * finished file back as text.
 */
package dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.LibKit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder of the app's cache, off the main thread. The callbacks come on
 * the main thread: the progress in percent, then the file or the failure.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onDownloaded(File file);

        void onFailed();

        void onProgress(int progress);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final String dirName, final DownloadCallback callback) {
        // The context is read on the calling thread, before the worker starts; a null one only
        // fails inside the worker, so the caller still gets onFailed.
        final Context context = LibKit.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context == null) {
                        throw new IOException("the app has no context yet");
                    }
                    File dir = new File(context.getCacheDir(), dirName);
                    // A failing mkdirs counts only when the folder is still absent, so a folder
                    // made meanwhile is accepted.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    String name = fileName(url);
                    // Two URLs with the same last segment write to the same file in a folder, and
                    // the later download replaces the earlier one.
                    final File file = new File(dir, name);
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // OkHttp gives -1 when the length is unknown, and then no progress is
                        // posted at all.
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // The product is taken as a long, so large files do not
                                    // overflow; 4096 of 16384 bytes gives 25. A post is made per
                                    // buffer, so the same percent can arrive several times.
                                    final int percent = (int) (done * 100 / total);
                                    MAIN.post(() -> callback.onProgress(percent));
                                }
                            }
                        }
                    }
                    // The success is posted only after both streams and the response are closed,
                    // so the file is complete when the callback reads it.
                    MAIN.post(() -> callback.onDownloaded(file));
                } catch (Exception e) {
                    MAIN.post(callback::onFailed);
                }
            }
        }, "FileDownloader").start();
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readContent(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The file name at the end of a URL's path. */
    static String fileName(String url) {
        String path = url;
        // The query is cut off first, so a URL ending in /img/a.png?v=2 yields a.png.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A path that ends in a slash leaves an empty name, which becomes "download".
        return name.isEmpty() ? "download" : name;
    }
}
