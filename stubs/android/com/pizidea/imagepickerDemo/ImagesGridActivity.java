/*
 * Unlike the pizidea grid, which lists the device's media store, only the public Pictures folder
 * is listed, sorted by file name, and the choice is cropped with no user input, to a centred
 * square of at most 300 pixels a side.
 */
package com.pizidea.imagepickerDemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pizidea.imagepicker.AndroidImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the pizidea picker's grid screen: shows the pictures of the gallery (with a camera
 * cell first when the picker asks for one). The chosen picture is cropped to a centred square,
 * handed to the picker's crop listeners and returned under the "bitmap" extra.
 */
public class ImagesGridActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final int REQ_CAMERA = 1;
    private static final int CROP_SIZE = 300;

    private final List<File> pictures = new ArrayList<>();
    private boolean showCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = AndroidImagePicker.getInstance().isShouldShowCamera();
        File[] files = AndroidImagePicker.getPictureDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    pictures.add(file);
                }
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return showCamera && position == 0 ? null : pictures.get(position - (showCamera ? 1 : 0));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                File file = (File) getItem(position);
                if (file == null) {
                    TextView camera = new TextView(ImagesGridActivity.this);
                    camera.setText("拍照");
                    camera.setMinHeight(200);
                    return camera;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                ImageView image = new ImageView(ImagesGridActivity.this);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
                image.setAdjustViewBounds(true);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) parent.getItemAtPosition(position);
        if (file != null) {
            crop(file.getPath());
            return;
        }
        try {
            AndroidImagePicker.getInstance().takePicture(this, REQ_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            crop(AndroidImagePicker.getInstance().getCurrentPhotoPath());
        }
    }

    private void crop(String path) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        // A 4000 x 3000 photo gives a 3000 square from x = 500, scaled to 300 x 300.
        Bitmap cropped = Bitmap.createScaledBitmap(square, Math.min(side, CROP_SIZE), Math.min(side, CROP_SIZE), true);
        AndroidImagePicker.getInstance().notifyImageCropComplete(path, cropped, 1f);
        setResult(RESULT_OK, new Intent().putExtra("bitmap", cropped));
        finish();
    }
}
