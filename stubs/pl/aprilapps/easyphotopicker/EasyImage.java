/*
 * Stand-in for EasyImage, which no registry here serves: the calls the app makes. The camera is
 * the device's own app, asked through ACTION_IMAGE_CAPTURE to write into a file named here (shared
 * through the FileProvider of the app's manifest); the gallery is ACTION_GET_CONTENT, whose content
 * is copied to a file. handleActivityResult hands that file to the callback.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Starts the camera or a gallery chooser for a result and stores the requested type, plus the
 * camera's target file path, in its own SharedPreferences so they outlive the activity;
 * handleActivityResult reads them back, checks or copies the picture into the cache folder, and
 * hands the callback one file or an error.
 */
public final class EasyImage {

    public enum ImageSource { CAMERA, GALLERY }

    private static final int REQUEST_CAMERA = 7451;
    private static final int REQUEST_GALLERY = 7452;

    private EasyImage() {
    }

    public static void openCamera(Activity activity, int type) {
        File file = newFile(activity, "camera");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".easyphotopicker.fileprovider", file);
        state(activity).edit().putString("file", file.getPath()).putInt("type", type).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        state(activity).edit().putInt("type", type).apply();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQUEST_GALLERY);
    }

    /**
     * Takes only the results of its own requests that came back OK.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) || resultCode != Activity.RESULT_OK) {
            return;
        }
        SharedPreferences state = state(activity);
        int type = state.getInt("type", 0);
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        File file;
        try {
            if (source == ImageSource.CAMERA) {
                file = new File(state.getString("file", ""));
                if (file.length() == 0) {
                    throw new IOException("The camera wrote no picture to " + file);
                }
            } else {
                file = newFile(activity, "gallery");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, source, type);
            return;
        }
        callback.onImagesPicked(Collections.singletonList(file), source, type);
    }

    private static File newFile(Context context, String prefix) {
        File folder = new File(context.getCacheDir(), "easyimage");
        folder.mkdirs();
        return new File(folder, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("easyimage", Context.MODE_PRIVATE);
    }
}
