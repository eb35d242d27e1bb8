/*
 * Shows a camera-or-gallery choice, then turns the image returned to onActivityResult into a
 * compressed JPEG in the cache dir. Camera results bring a bitmap in the "data" extra. Gallery
 * results bring a Uri, which is resolved to a path and decoded at reduced size. Both are written
 * through compress and saveCompressed. compressImageFile does the same scaling and compression for
 * a file path.
 */
package com.meldatia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatia.view.ActionSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图与压缩：拍照/相册选择框（请求码100拍照、99相册），把返回的图片压缩成文件
 */
public class ImageUtil {
    /**
     * handleImageResult tells the two result kinds apart by these codes.
     */
    public static final int REQUEST_GALLERY = 99;
    public static final int REQUEST_CAMERA = 100;

    // Longest side a picked photo is decoded at, and the size uploads are compressed to.
    private static final int MAX_SIDE = 1280;
    /**
     * compressImageFile compresses to 400 KB, that is 409,600 bytes.
     */
    private static final int UPLOAD_KB = 400;

    /**
     * 弹出拍照/相册选择框，结果回到activity的onActivityResult
     */
    public static void showImagePicker(final Activity activity) {
        // The sheet is created, filled with two items and then shown. Picking an item starts the
        // matching intent for a result on the activity.
        ActionSheet sheet = new ActionSheet(activity);
        sheet.createDialog();
        sheet.addItem("拍照", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                activity.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
            }
        });
        sheet.addItem("从手机相册选择", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
            }
        });
        sheet.show();
    }

    /**
     * 弹出拍照/相册选择框，结果回到fragment的onActivityResult
     */
    public static void showImagePickerFromFragment(final Fragment fragment) {
        // The dialog uses the fragment's activity, so the fragment has to be attached. Results go
        // to the fragment's own onActivityResult.
        ActionSheet sheet = new ActionSheet(fragment.getActivity());
        sheet.createDialog();
        sheet.addItem("拍照", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                fragment.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
            }
        });
        sheet.addItem("从手机相册选择", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
            }
        });
        sheet.show();
    }

    public static void showPhotoPicker(Fragment fragment) {
        showImagePickerFromFragment(fragment);
    }

    public static void pickImage(Fragment fragment) {
        showImagePickerFromFragment(fragment);
    }

    /**
     * 处理选图结果：拍照返回的图片（extra "data"）或相册返回的图片（data的Uri），
     * 压缩到maxKb以内存成文件；不是选图结果或没有图片时返回null
     */
    public static File handleImageResult(Activity activity, int requestCode, Intent data, int maxKb) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Any request code other than 99 or 100 leaves bitmap null, so the method returns null.
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Without EXTRA_OUTPUT, the camera's "data" extra is only a small thumbnail
                // bitmap.
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // A gallery result without a Uri has nothing to decode.
            if (data.getData() == null) {
                return null;
            }
            String path = getFilePath(activity, data.getData());
            if (path != null) {
                // Decoding is scaled down, so a large photo is never loaded at full resolution.
                bitmap = decodeScaled(path);
            }
        }
        // A null here covers a missing camera extra, an unresolved path and an undecodable file
        // alike.
        if (bitmap == null) {
            return null;
        }
        return saveCompressed(activity, bitmap, maxKb);
    }

    /**
     * These four methods all forward unchanged to handleImageResult and still need an Activity.
     */
    public static File handleImageResult4Fragment(Activity activity, int requestCode, Intent data, int maxKb) {
        return handleImageResult(activity, requestCode, data, maxKb);
    }

    public static File getImageFile(Activity activity, int requestCode, Intent data, int maxKb) {
        return handleImageResult(activity, requestCode, data, maxKb);
    }

    public static File getResultFile(Activity activity, int requestCode, Intent data, int maxKb) {
        return handleImageResult(activity, requestCode, data, maxKb);
    }

    public static File getResultImageFile(Activity activity, int requestCode, Intent data, int maxKb) {
        return handleImageResult(activity, requestCode, data, maxKb);
    }

    /**
     * 相册返回的Uri对应的文件路径，查不到时返回null
     */
    public static String getFilePath(Activity activity, Uri uri) {
        // A file: Uri already carries the path. Other Uris are looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks the provider for the DATA column of the Uri's row; a null cursor means no path is
        // found.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column. The finally
                // block still closes the cursor.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return path;
    }

    /**
     * 压缩图片文件用于上传，返回压缩后临时文件的路径；不是图片时返回""
     */
    public static String compressImageFile(Context context, String path) {
        // A path that does not decode as an image gives null here, and then "".
        Bitmap bitmap = decodeScaled(path);
        if (bitmap == null) {
            return "";
        }
        File file = saveCompressed(context, bitmap, UPLOAD_KB);
        return file == null ? "" : file.getPath();
    }

    /**
     * 处理拍照得到的图片文件，返回压缩后的路径
     */
    public static String processImage(Activity activity, String path) {
        return compressImageFile(activity, path);
    }

    /**
     * 把图片压缩到maxKb以内
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, int maxKb) {
        // The bitmap goes through JPEG bytes and back, so the result carries JPEG quality loss and
        // has no alpha.
        byte[] bytes = compress(bitmap, maxKb);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片按屏幕宽度等比显示
     */
    public static void fitImageToWidth(Activity activity, Bitmap bitmap, ImageView imageView) {
        // Which value 1 gives the screen width in pixels.
        int width = DensityUtil.getScreenSize(activity, 1);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // The multiplication comes first to keep integer precision: a 1080 px screen and an
        // 800x600 bitmap give 1080*600/800 = 810.
        params.height = width * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }

    private static Intent cameraIntent() {
        // Without EXTRA_OUTPUT the camera returns the photo in the result's "data" extra.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private static Intent galleryIntent() {
        // GET_CONTENT with CATEGORY_OPENABLE asks for content the app can open as a stream,
        // limited to image types.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    // Decodes a file at a power-of-two reduction so its longest side is at most MAX_SIDE.
    private static Bitmap decodeScaled(String path) {
        // The first pass only reads the dimensions. For an unreadable file they stay at -1, so
        // sample stays 1 and the second decode returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000x3000 file: 4000/1 and 4000/2 = 2000 are above 1280, and 4000/4 = 1000 is not,
        // so sample is 4 and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // The second pass decodes the pixels at the chosen reduction.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // JPEG bytes, lowering the quality until they fit in maxKb (or the quality reaches 10).
    private static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at full quality and tries again at 90, 80 and so on down to 10, so there are at
        // most ten compress calls.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // With maxKb 400 the limit is 409,600 bytes. Output still larger at quality 10 is returned
        // as it is.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static File saveCompressed(Context context, Bitmap bitmap, int maxKb) {
        FileOutputStream out = null;
        // On IOException the error is printed and null is returned. finally closes the stream on
        // both paths.
        try {
            // A temp file gets a name of its own even when several images are saved at once.
            File file = File.createTempFile("img", ".jpg", context.getCacheDir());
            out = new FileOutputStream(file);
            out.write(compress(bitmap, maxKb));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            BitmapUtil.close(out);
        }
    }
}
