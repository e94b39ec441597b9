/*
 * Static helpers that decode, scale and round Android bitmaps, look up images and thumbnails in
 * the MediaStore, and attach or recycle bitmaps on views. The MediaStore loaders query through the
 * Activity's managed cursors. Each loader detaches its cursor from the activity and closes it
 * itself, then passes the file path to decodeSampledBitmap (thumbnails, 100x100) or
 * decodeBitmapFitting (full images, limit 220). The recycle helpers call Bitmap.recycle on a
 * view's BitmapDrawable and clear it from the view, so any other holder of that bitmap can no
 * longer draw it.
 */
package com.alterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap 工具类
 *
 */
public final class BitmapUtils {
    /**
     * 加载缩放后的bitmap，防止大图读取导致内存问题
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // Decodes in two passes: first only the bounds, to read outWidth and outHeight without
        // allocating pixels, then the real decode with inSampleSize. heightRatio comes from the
        // widths and widthRatio from the heights. Sampling applies only when both ratios exceed 1,
        // and the larger one is used. For example, a 400x300 file at 100x100 gives ratios 4 and 3,
        // so inSampleSize is 4 and the bitmap is 100x75. A 150x80 file gives 2 and 1, so it is
        // decoded at full size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int heightRatio = (int) Math.ceil((float) options.outWidth / (float) reqWidth);
        int widthRatio = (int) Math.ceil((float) options.outHeight / (float) reqHeight);

        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // Must be reset before the second decode, otherwise decodeFile would again return only
        // bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Applies the same rule as decodeSampledBitmap without reading a file: it returns the larger
     * rounded-up ratio only when both exceed 1, else 1. For example, 1920x1080 at 480x480 gives
     * ceil(4.0)=4 and ceil(2.25)=3, so the result is 4.
     */
    public static int computeSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int heightRatio = (int) Math.ceil((float) srcWidth / (float) reqWidth);
        int widthRatio = (int) Math.ceil((float) srcHeight / (float) reqHeight);

        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                return heightRatio;
            } else {
                return widthRatio;
            }
        }
        return 1;
    }

    /**
     * 按照给定的宽、高缩放bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, int reqWidth, int reqHeight) {
        // Width and height are scaled independently, so the aspect ratio is not kept: 200x100
        // scaled to 100x100 uses factors 0.5 and 1.0. The final true enables filtering while
        // scaling.
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) reqWidth) / srcWidth;
        float scaleHeight = ((float) reqHeight) / srcHeight;

        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * 勾边圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // Null input yields null. The round rect is drawn as an opaque mask on a fully transparent
        // ARGB_8888 canvas. SRC_IN then keeps source pixels only where the mask lies, so the
        // corners outside the radius stay transparent. Only the mask colour's alpha affects the
        // result.
        Bitmap rount = null;
        if (null == bitmap) {
            return rount;
        }

        rount = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rount);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectf = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return rount;
    }

    /**
     * 按照范围缩放
     *
     * @param sourceFile
     *            要解码的文件
     * @param limitSize
     *            结果图的最大尺寸
     * @return 采样后的图片
     */
    public static Bitmap decodeBitmapFitting(String sourceFile, int limitSize) {
        // The sample factor is 2 raised to log2(longest side / limitSize), rounded to the nearest
        // integer, so the result can exceed limitSize. With limitSize 220, a 1000-pixel side gives
        // log2(4.55)=2.18, which rounds to 2, so scale is 4 and the side becomes 250. A 300-pixel
        // side gives 0.45, which rounds to 0, so scale is 1 and there is no reduction.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 只生成Bitmap的参数
        BitmapFactory.decodeFile(sourceFile, opts);

        // 首先确定缩放系数
        int scale = 1; // 缩放系数, 1表示原样输出

        if (opts.outWidth > limitSize || opts.outHeight > limitSize) {
            scale = (int) Math.pow(
                    2.0,
                    (int) Math.round(Math.log(limitSize
                            / (double) Math.max(opts.outWidth, opts.outHeight))
                            / Math.log(0.5)));
        }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(sourceFile, opts);
    }

    /**
     * Bitmap 操作
     */

    // 返回系统媒体中的所有缩略图
    public static Cursor queryThumbnails(Activity activity) {
        // The Activity owns this managed cursor's lifecycle unless a caller detaches it with
        // stopManagingCursor, as the loaders below do. Each row holds the thumbnail file path, the
        // thumbnail id and the source image id, sorted by image id.
        String[] proj = { Images.Thumbnails.DATA,
                Images.Thumbnails._ID, Images.Thumbnails.IMAGE_ID };
        return activity.managedQuery(Images.Thumbnails.EXTERNAL_CONTENT_URI, proj, null, null,
                Images.Thumbnails.IMAGE_ID + " ASC");
    }

    /**
     * Uses the same projection and order as queryThumbnails, filtered by the caller's selection
     * and arguments.
     */
    public static Cursor queryThumbnailsWithSelection(Activity activity, String selection,
                                                      String[] selectionArgs) {
        String[] proj = { Images.Thumbnails.DATA,
                Images.Thumbnails._ID, Images.Thumbnails.IMAGE_ID };
        return activity.managedQuery(Images.Thumbnails.EXTERNAL_CONTENT_URI, proj, selection,
                selectionArgs, Images.Thumbnails.IMAGE_ID + " ASC");
    }

    // Loads a stored thumbnail
    public static Bitmap loadThumbnail(Activity activity, int id) {
        // Looks up one thumbnail row by _ID, passing the id as a string argument. The cursor is
        // detached from the activity before this method closes it, so the activity does not keep
        // tracking a closed cursor. Returns null when no row matches or when decoding fails;
        // otherwise the file is decoded with decodeSampledBitmap at 100x100.
        Bitmap bitmap = null;
        final Cursor cur = queryThumbnailsWithSelection(activity, Images.Thumbnails._ID + " = ?",
                new String[] { "" + id });
        activity.stopManagingCursor(cur);
        if (cur.moveToFirst()) {
            int file_path_cloumn = cur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
            String file_path = cur.getString(file_path_cloumn);
            cur.close();
            bitmap = BitmapUtils.decodeSampledBitmap(file_path, 100, 100);
        } else {
            cur.close();
        }

        return bitmap;
    }

    // Loads a set of thumbnails
    public static Bitmap[] loadThumbnails(Activity activity, Integer[] ids) {
        // The result array lines up index by index with ids and holds null where no thumbnail was
        // found. A null element in ids throws on unboxing.
        Bitmap[] thumbs = new Bitmap[ids.length];
        for (int i = 0; i < thumbs.length; i++) {
            int id = ids[i].intValue();
            thumbs[i] = loadThumbnail(activity, id);
        }
        return thumbs;
    }

    // Loads all the thumbnails
    public static List<Bitmap> loadAllThumbnails(Activity activity) {
        // Walks one cursor over every thumbnail row instead of querying per id. Each path is
        // decoded at 100x100 and added even when decoding yields null, so the list size equals the
        // row count.
        List<Bitmap> thumbs = new ArrayList<Bitmap>();
        final Cursor cur = queryThumbnails(activity);
        activity.stopManagingCursor(cur);
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            int file_path_cloumn = cur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
            String file_path = cur.getString(file_path_cloumn);
            Bitmap thumb = BitmapUtils.decodeSampledBitmap(file_path, 100, 100);
            thumbs.add(thumb);
        }
        cur.close();
        return thumbs;
    }

    /**
     * Loads a set of thumbnails via the thumbnail's IDs
     */
    public static List<Bitmap> loadThumbnailsByIds(Activity activity, int[] ids) {
        // Issues one query per id through loadThumbnail. Missing ids add null entries in the same
        // order.
        List<Bitmap> thumbs = new ArrayList<Bitmap>();
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            Bitmap thumb = loadThumbnail(activity, id);
            thumbs.add(thumb);
        }
        return thumbs;
    }

    // 返回系统媒体中的所有图片
    public static Cursor queryImages(Activity activity) {
        // Managed query over all external images that returns id, file path and display name,
        // ordered by bucket display name.
        String[] proj = { Images.Media._ID, Images.Media.DATA,
                Images.Media.DISPLAY_NAME };
        return activity.managedQuery(Images.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, Images.Media.BUCKET_DISPLAY_NAME);
    }

    // 返回系统媒体中指定的图片
    public static Cursor queryImagesWithSelection(Activity activity, String selection,
                                                  String[] selectionArgs) {
        // Uses the same projection and order as queryImages, narrowed by the caller's selection.
        String[] proj = { Images.Media._ID, Images.Media.DATA,
                Images.Media.DISPLAY_NAME };
        return activity.managedQuery(Images.Media.EXTERNAL_CONTENT_URI, proj,
                selection, selectionArgs, Images.Media.BUCKET_DISPLAY_NAME);
    }

    // Loads an image
    public static Bitmap loadImage(Activity activity, int id) {
        // Resolves the image id to its file path, detaching and closing the cursor as
        // loadThumbnail does. It then decodes with decodeBitmapFitting at a limit of 220, and
        // returns null when no row matches.
        Bitmap bitmap = null;
        final Cursor cur = queryImagesWithSelection(activity, Images.Media._ID + "=?",
                new String[] { "" + id });
        activity.stopManagingCursor(cur);
        if (cur.moveToFirst()) {
            int file_path_cloumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String file_path = cur.getString(file_path_cloumn);
            cur.close();
            bitmap = BitmapUtils.decodeBitmapFitting(file_path, 220);
        } else {
            cur.close();
        }
        return bitmap;
    }

    // Loads an image for the given thumbnail
    public static Bitmap loadImageForThumbnail(Activity activity, Integer thumbnailID) {
        // Makes two lookups: the thumbnail row yields its IMAGE_ID, then loadImage resolves and
        // decodes that image. The result is therefore the full image reduced by
        // decodeBitmapFitting, not the thumbnail file.
        Bitmap bitmap = null;
        final Cursor cur = queryThumbnailsWithSelection(activity, Images.Thumbnails._ID + " = ?",
                new String[] { "" + thumbnailID });
        activity.stopManagingCursor(cur);
        if (cur.moveToFirst()) {
            int id = cur.getInt(cur.getColumnIndexOrThrow(Images.Thumbnails.IMAGE_ID));
            cur.close();
            bitmap = loadImage(activity, id);
        } else {
            cur.close();
        }
        return bitmap;
    }

    /**
     * 设置View背景图片
     *
     * @param view
     *            目标View
     * @param context
     *            Context对象
     * @param imageRes
     *             图片资源id
     */
    public static void setViewBackground(View view, Context context, int imageRes) {
        // Does nothing if context or view is null. Decodes the resource at full size on every
        // call, with no caching, and wraps it in a BitmapDrawable built from the context's
        // resources.
        if (context == null || view == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    /**
     * 设置ImageView内容图片
     *
     * @param imageView
     *             目标ImageView
     * @param context
     *            Context对象
     * @param imageRes
     *             图片资源id
     */
    public static void setImageResource(ImageView imageView, Context context, int imageRes) {
        // Has the same null handling and decoding as setViewBackground, but sets the ImageView's
        // content instead of its background.
        if (context == null || imageView == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    /**
     * 释放View的背景图片
     *
     * @param view
     *             目标View
     */
    public static void recycleBackground(View view) {
        // Recycles the bitmap behind a BitmapDrawable background, then clears the background so
        // the view stops referencing it. Other drawable types are only cleared.
        if (view == null) {
            return;
        }
        Drawable drawable = view.getBackground();
        recycleDrawable(drawable);
        view.setBackgroundDrawable(null);
    }

    /**
     * 释放ImageView的内容图片
     *
     * @param imageView
     *             目标ImageView
     */
    public static void recycleImage(ImageView imageView) {
        // Does the same as recycleBackground for an ImageView's content drawable.
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        recycleDrawable(drawable);
        imageView.setImageDrawable(null);
    }

    /**
     * 释放bitmap占用的空间
     *
     * @param drawable
     *             目标drawable
     */
    private static void recycleDrawable(Drawable drawable) {
        // Only a BitmapDrawable has a bitmap to recycle; any other drawable is left untouched.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }

        BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
        bmpDrawable.getBitmap().recycle();
    }

    /**
     * 加载Drawable
     */
    public static Drawable loadDrawable(String filepath, int densityDpi) {
        // Wraps the bitmap with the Resources from MoSecurityApplication rather than a caller's
        // context. Returns null when decodeFileWithDensity yields nothing.
        Drawable result = null;
        Bitmap bmp = decodeFileWithDensity(filepath, densityDpi);
        if (null != bmp) {
            Resources res = MoSecurityApplication.getInstance().getResources();
            result = new BitmapDrawable(res, bmp);
        }

        return result;
    }

    /**
     * 解析Bitmap文件，并指定Density
     */
    public static Bitmap decodeFileWithDensity(String filepath, int densityDpi) {
        // Decodes only an existing, readable regular file, at full size with no sampling. Empty or
        // null paths, directories and unreadable files give null. The density set on the bitmap
        // tells drawing code which dpi its pixels were made for, so a BitmapDrawable scales it
        // relative to the screen density.
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists() && file.isFile() && file.canRead()) {
                bmp = BitmapFactory.decodeFile(filepath);
            }
        }

        if (null != bmp) {
            bmp.setDensity(densityDpi);
        }

        return bmp;
    }
    
    /**
     * 释放背景
     */
    public static void recycleView(View container) {
        // Unlike recycleBackground, this detaches the background before recycling its bitmap. For
        // an ImageView the content drawable is handled the same way, so both the background bitmap
        // and the image bitmap are released.
        if (container == null) {
            return;
        }
        Drawable d = container.getBackground();
        container.setBackgroundDrawable(null);
        if (d != null && d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getBitmap().recycle();
        }
        if (container instanceof ImageView) {
            d = ((ImageView) container).getDrawable();
            ((ImageView) container).setImageDrawable(null);
            if (d != null && d instanceof BitmapDrawable) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        }
    }
}
