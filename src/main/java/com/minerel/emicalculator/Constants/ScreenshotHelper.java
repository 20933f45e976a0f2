/*
 * Static steps for sharing an image of a screen. captureView paints a view into a bitmap,
 * saveScreenshotToFile writes it and records the file in screenshotFile, and shareScreenshot sends
 * that recorded file, so a save must come before a share.
 */
package com.minerel.emicalculator.Constants;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap, saves it as a PNG under the app's files folder, which the
 * FileProvider covers, and shares the saved file.
 */
public abstract class ScreenshotHelper {
    /**
     * The file written by the last saveScreenshotToFile; shareScreenshot sends this one.
     */
    public static File screenshotFile;

    /**
     * Height comes before width here, while createBitmap takes width first.
     */
    public static Bitmap captureView(View view, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveScreenshotToFile(Bitmap bitmap, Context context) {
        File folder = new File(context.getFilesDir(), "screenshots");
        folder.mkdirs();
        // The same file name is used every time, so each save overwrites the last image.
        File file = new File(folder, "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        screenshotFile = file;
    }

    public static void shareScreenshot(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", screenshotFile));
        // Lets the chosen app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
