/*
 * Static helpers for reading a raw resource as text, opening a link in another app and checking
 * runtime permissions. The permission checks only report the current grant state and never request
 * anything.
 */
package com.velrinor.padelbar.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class UtilsHelper {

    /**
     * The text of a raw resource; an IOException reaches the caller.
     */
    public static String readFileFromResources(Context context, int rawId) throws IOException {
        // try-with-resources closes the stream on the normal return and when an exception is
        // thrown.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are copied, so a
            // last chunk of 100 bytes adds 100 bytes, not 4096.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
            // character split across two reads is still decoded whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Opens the url outside the app; ActivityNotFoundException reaches the caller.
     */
    public static void openUrlIntoExternalBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static boolean isPermissionCamera(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * True only when both storage permissions are granted; if either is missing the result is
     * false.
     */
    public static boolean isPermissionExternalFiles(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
