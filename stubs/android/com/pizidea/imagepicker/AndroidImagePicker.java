package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pizidea image picker library (the camera and the gallery are devices). Photos
 * are taken by the system camera into the public Pictures folder, which is also the gallery that
 * com.pizidea.imagepickerDemo.ImagesGridActivity shows.
 */
public class AndroidImagePicker {

    private static AndroidImagePicker instance;

    private final List<OnImageCropCompleteListener> cropListeners = new ArrayList<>();
    private final List<String> selectedImages = new ArrayList<>();
    private String currentPhotoPath;
    private int selectMode;
    private boolean shouldShowCamera;

    public interface OnPictureTakeCompleteListener {
        void onPictureTakeComplete(String picturePath);
    }

    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    public static File getPictureDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** Starts the system camera with a new file of the gallery as its output, and keeps its path. */
    public void takePicture(Activity activity, int requestCode) throws IOException {
        File photo = File.createTempFile("IMG_", ".jpg", getPictureDir());
        currentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // Given as ClipData already, so the platform keeps the file Uri for the camera to write.
        intent.setClipData(ClipData.newRawUri(null, Uri.fromFile(photo)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** Asks the media scanner to add the picture to the gallery. */
    public static void galleryAddPic(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** The grid picks one picture a time, whatever the mode. */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setShouldShowCamera(boolean shouldShowCamera) {
        this.shouldShowCamera = shouldShowCamera;
    }

    public boolean isShouldShowCamera() {
        return shouldShowCamera;
    }

    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public void addOnImageCropCompleteListener(OnImageCropCompleteListener listener) {
        cropListeners.add(listener);
    }

    public void removeOnImageCropCompleteListener(OnImageCropCompleteListener listener) {
        cropListeners.remove(listener);
    }

    /** Called by the grid: the picture at path was chosen and cropped to bmp. */
    public void notifyImageCropComplete(String path, Bitmap bmp, float ratio) {
        selectedImages.clear();
        selectedImages.add(path);
        for (OnImageCropCompleteListener listener : new ArrayList<>(cropListeners)) {
            listener.onImageCropComplete(bmp, ratio);
        }
    }
}
