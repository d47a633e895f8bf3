/*
 * Exposes one native String method backed by a library loaded at class initialization.
 */
package renveno.common.http.encryptcompress;

public class EncryptCompressHelper {
    static {
        System.loadLibrary("encryptcompress");
    }

    public static native String decryptDeCompress64(String data) throws Throwable;

}
