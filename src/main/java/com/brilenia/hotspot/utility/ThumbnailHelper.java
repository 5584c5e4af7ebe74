package com.brilenia.hotspot.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's avatar, kept as a file in the app's internal storage.
 */
public class ThumbnailHelper {

    private static final String FILE_NAME = "thumbnail.png";
    /** The longest side of a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 200;

    private static File getFile(Context context) {
        return new File(context.getDir("imageDir", Context.MODE_PRIVATE), FILE_NAME);
    }

    public static void saveToInternalSorage(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(getFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows the saved avatar, or the default picture when there is none. */
    public static void loadImageFromStorage(ImageView imageView) {
        File file = getFile(MyApplication.getInstance());
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.my_touxinag_default);
        }
    }

    /** The photo at path, scaled down by a power of two to about THUMBNAIL_SIZE; null if unreadable. */
    public static Bitmap decodeFileToThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
