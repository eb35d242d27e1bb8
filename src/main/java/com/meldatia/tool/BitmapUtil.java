/*
 * Bitmap file helpers: decoding and PNG saving, the app's external picture directory, and a
 * MediaStore query for every image path in the gallery. close is shared with ImageUtil for closing
 * its output streams.
 */
package com.meldatia.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件工具：读写图片、拍照目录、手机相册里的图片
 */
public class BitmapUtil {

    /**
     * Decodes at full size, with no sampling, unlike ImageUtil's scaled decoding.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片以PNG保存到指定路径
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect. Errors are only printed,
            // and the caller gets no sign of failure.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 关闭文件流，关闭失败只打印
     */
    static void close(FileOutputStream out) {
        // A null stream is skipped, so callers can pass a stream that was never opened.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照图片的存放目录（应用的外部图片目录，不存在时自动创建）
     */
    public static String getImageDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    /**
     * getPictureDir and getPhotoDir return the same directory as getImageDir.
     */
    public static String getPictureDir(Context context) {
        return getImageDir(context);
    }

    public static String getPhotoDir(Context context) {
        return getImageDir(context);
    }

    /**
     * 手机相册里所有图片的路径，最新的在前
     */
    public static List<String> getAllImages(Context context) {
        List<String> paths = new ArrayList<String>();
        // Only the DATA column is requested, so it is at index 0 below. Rows come sorted by
        // DATE_MODIFIED, newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return paths;
        }
        while (cursor.moveToNext()) {
            // Paths are added in cursor order, keeping the newest-first sort.
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }

    public static List<String> getPicturePaths(Context context) {
        return getAllImages(context);
    }

    /**
     * 外部存储是否可用（相册图片在外部存储上）
     */
    public static boolean hasStoragePermission() {
        // True only in the MEDIA_MOUNTED state; a read-only mount or a missing card returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
