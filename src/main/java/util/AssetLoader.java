package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.context.LibKit;
import tools.ErrorLogger;

/**
 * Reads text files that ship in the app's assets.
 */
public class AssetLoader {

    private AssetLoader() {
    }

    /** The UTF-8 text of the asset, "" when it cannot be read. */
    public static String readAsset(String fileName) {
        Context context = LibKit.getContext();
        if (context == null) {
            return "";
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ErrorLogger.report(e);
            return "";
        }
    }
}
