package com.bradania.facedance.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery, decodes it and hands it to the
 * activity, which implements ImagePickerListener. The activity passes its activity and permission
 * results on to handleActivityResult and handlePermissionsResult.
 */
public class ImagePicker {

    public interface ImagePickerListener {
        void onImageSelected(int requestCode, String source, Bitmap bitmap, Uri uri);
    }

    private static final String SOURCE_CAMERA = "camera";
    private static final String SOURCE_GALLERY = "gallery";
    private static final int CAMERA_PERMISSION_REQUEST = 4001;

    private final Activity activity;
    private int cameraAfterPermission = -1;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the camera permission first when it is missing; the camera opens once it is granted.
     */
    public void openCamera(int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraAfterPermission = requestCode;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode, SOURCE_CAMERA);
    }

    public void openGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, requestCode, SOURCE_GALLERY);
    }

    private void start(Intent intent, int requestCode, String source) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No " + source + " app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the picture of a camera or gallery result: the camera's "data" thumbnail, or the
     * picture behind the returned Uri. A result with neither is left alone.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        Uri uri = data.getData();
        Bitmap bitmap = null;
        String source = SOURCE_GALLERY;
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
            source = SOURCE_CAMERA;
        } else if (uri != null)
            bitmap = decode(uri);
        else
            return;
        if (bitmap == null) {
            Toast.makeText(activity, "Could not read the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity instanceof ImagePickerListener)
            ((ImagePickerListener) activity).onImageSelected(requestCode, source, bitmap, uri);
    }

    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST || cameraAfterPermission == -1)
            return;
        int cameraRequest = cameraAfterPermission;
        cameraAfterPermission = -1;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openCamera(cameraRequest);
        else
            Toast.makeText(activity, "Camera permission is needed to take a photo", Toast.LENGTH_SHORT).show();
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
