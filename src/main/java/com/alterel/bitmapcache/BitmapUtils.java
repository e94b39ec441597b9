/*
 * Static helpers that decode bitmaps from byte arrays, files, resources and assets, and rotate,
 * scale, crop, copy or compress them. Decoding first tries full size and turns to a bounds pass
 * plus sampled decode when that is asked for or memory runs out, raising the sample size on each
 * further OutOfMemoryError. The *ToSize methods chain decode, a 90-degree turn of landscape images
 * and scaling, recycling each intermediate bitmap once a newer one replaces it. Memory failures
 * generally end in a null return rather than an exception.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils
{
  private static final int MAX_WIDTH = 1200;
  private static final int MAX_HEIGHT = 1200;
  private static final String TAG = null;

  public static void recycleBitmap(Bitmap bitmap)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
      bitmap.recycle();
  }

  public static byte[] compressToPng(Bitmap bitmap)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 90 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
    byte[] ret = baos.toByteArray();
    try {
      baos.close();
    } catch (IOException e) {
    }
    return ret;
  }

  public static Bitmap decodeFileScaled(String file)
  {
    // keepSize false means a full-size decode is tried first; the 1200 x 1200 pixel budget applies
    // only after an OutOfMemoryError.
    return file == null ? null : decodeFileSampled(file, false, 1200, 1200);
  }

  /**
   * Rotates landscape images 90 degrees to portrait, then scales the result to width x height,
   * keeping the aspect ratio when keepSize is true.
   */
  public static Bitmap decodeFileToSize(String file, int width, int height, boolean keepSize)
  {
    Bitmap ret = null;
    if (file != null)
    {
      Bitmap bitmapOriginSize = decodeFileSampled(file, false, 1200, 1200);

      if (bitmapOriginSize != null)
      {
        Bitmap bitmapRotated = null;
        if (bitmapOriginSize.getWidth() > bitmapOriginSize.getHeight()) {
          bitmapRotated = rotateBitmap(bitmapOriginSize, 90);
          // If the turn fails for lack of memory, the original stays and is scaled unrotated.
          if (bitmapRotated != null) {
            recycleBitmap(bitmapOriginSize);
            bitmapOriginSize = null;
          }
        }
        Bitmap bitmapScale = null;
        Size sz = new Size(width, height);
        if (bitmapRotated != null) {
          bitmapScale = scaleBitmap(bitmapRotated, sz, keepSize);
          // A null scale result also differs from the input, so the intermediate is recycled and
          // null is returned.
          if (bitmapScale != bitmapRotated)
            recycleBitmap(bitmapRotated);
        } else {
          bitmapScale = scaleBitmap(bitmapOriginSize, sz, keepSize);
          if (bitmapScale != bitmapOriginSize)
            recycleBitmap(bitmapOriginSize);
        }
        ret = bitmapScale;
      }
    }
    return ret;
  }

  public static Bitmap decodeBytesScaled(byte[] bytes)
  {
    return bytes == null ? null : decodeBytesSampled(bytes, false, 1200, 1200);
  }

  /**
   * Same pipeline as decodeFileToSize, with the image read from a byte array.
   */
  public static Bitmap decodeBytesToSize(byte[] bytes, int width, int height, boolean keepSize)
  {
    Bitmap ret = null;
    if (bytes != null)
    {
      Bitmap bitmapOriginSize = decodeBytesSampled(bytes, false, 1200, 1200);

      if (bitmapOriginSize != null)
      {
        Bitmap bitmapRotated = null;
        if (bitmapOriginSize.getWidth() > bitmapOriginSize.getHeight()) {
          bitmapRotated = rotateBitmap(bitmapOriginSize, 90);
          if (bitmapRotated != null) {
            recycleBitmap(bitmapOriginSize);
            bitmapOriginSize = null;
          }
        }
        Bitmap bitmapScale = null;
        Size sz = new Size(width, height);
        if (bitmapRotated != null) {
          bitmapScale = scaleBitmap(bitmapRotated, sz, keepSize);
          if (bitmapScale != bitmapRotated)
            recycleBitmap(bitmapRotated);
        } else {
          bitmapScale = scaleBitmap(bitmapOriginSize, sz, keepSize);
          if (bitmapScale != bitmapOriginSize)
            recycleBitmap(bitmapOriginSize);
        }
        ret = bitmapScale;
      }
    }
    return ret;
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, Size sz, boolean bKeepRatio)
  {
    // bKeepRatio reaches createScaledBitmap as bForceSize, where true means fit inside the box
    // keeping the aspect ratio.
    return bitmap == null ? null : createScaledBitmap(bitmap, sz.width, sz.height, bKeepRatio);
  }

  private static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean bForceSize)
  {
    Bitmap ret = null;

    // Without the ratio flag and with both sides positive, the bitmap is stretched to exactly
    // width x height. Example of the ratio path: 800x600 into 400x400 gives s = 2 and h = 300, so
    // 400x300.
    Size sz = (bForceSize) || (width <= 0) || (height <= 0) ? computeTargetSize(bitmap, width, height, true) : new Size(width, height);
    if (sz == null)
      return ret;
    try
    {
      // Filtering is on, so the scaled pixels are smoothed rather than picked by nearest
      // neighbour.
      ret = Bitmap.createScaledBitmap(bitmap, sz.width, sz.height, true);
    } catch (OutOfMemoryError e) {
    }
    return ret;
  }

  /**
   * The only caller here passes keepSize true, so the computed size is returned even when it
   * enlarges the bitmap.
   */
  private static Size computeTargetSize(Bitmap bitmap, int width, int height, boolean keepSize)
  {
    Size ret = null;;
    if ((width <= 0) && (height <= 0)) {
      return ret;
    }
    // Fit by width first, then by height if the height limit is exceeded. Example: 600x800 into
    // 400x400 gives s = 1.5 and h = 533 > 400, so s = 2 and w = 300, giving 300x400.
    if (width > 0) {
      float s = (float)bitmap.getWidth() / width;
      int h = (int)(bitmap.getHeight() / s);
      if ((h > height) && (height > 0)) {
        s = (float)bitmap.getHeight() / height;
        int w = (int)(bitmap.getWidth() / s);
        width = w;
      } else {
        height = h;
      }
    } else {
      // Only a height was given, so width follows the aspect ratio.
      float s = (float)bitmap.getHeight() / height;
      width = (int)(bitmap.getWidth() / s);
    }

    // Truncation to int can reach zero for very thin images, which yields no size.
    if ((width <= 0) || (height <= 0)) {
      return ret;
    }
    // With keepSize false, a size larger than the bitmap in both dimensions is refused and the
    // original size is used.
    if ((keepSize) || (width <= bitmap.getWidth()) || (height <= bitmap.getHeight())) {
      ret = new Size(width, height);
    } else {
      width = bitmap.getWidth();
      height = bitmap.getHeight();

      ret = new Size(width, height);
    }

    return ret;
  }

  @SuppressLint("NewApi")
  public static Bitmap decodeBytesSampled(byte[] bytes, boolean keepSize, int maxWidth, int maxHeight)
  {
    Bitmap bmp = null;
    if (bytes == null)
      return bmp;
    if (!keepSize) {
      try {
        // decodeByteArray returns null for undecodable data, and that null is returned here
        // without trying the sampled path.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
      catch (OutOfMemoryError e)
      {
      }
    }
    BitmapFactory.Options optionsForSize = new BitmapFactory.Options();
    // The bounds-only pass fills outWidth and outHeight without allocating pixels.
    optionsForSize.inJustDecodeBounds = true;
    try {
      optionsForSize.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(bytes, 0, bytes.length, optionsForSize);
      // BitmapFactory sets the out dimensions to -1 when the header cannot be decoded.
      if ((optionsForSize.mCancel) || (optionsForSize.outWidth == -1) || (optionsForSize.outHeight == -1)) {
        return bmp;
      }
      // Example: a 4000x3000 image with a 1200x1200 budget gives ceil(sqrt(12,000,000 /
      // 1,440,000)) = 3, rounded up to 4.
      optionsForSize.inSampleSize = computeSampleSize(optionsForSize, -1, maxWidth * maxHeight);
      optionsForSize.inJustDecodeBounds = false;
      optionsForSize.inScaled = false;
      bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, optionsForSize);
    } catch (OutOfMemoryError e) {
      // Each OutOfMemoryError adds one to the sample size, allowing at most two retries before
      // giving up with null.
      optionsForSize.inSampleSize += 1;
      try
      {
        optionsForSize.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, optionsForSize);
      } catch (OutOfMemoryError e1) {
        optionsForSize.inSampleSize += 1;
        try {
          optionsForSize.inJustDecodeBounds = false;
          bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, optionsForSize);
        } catch (OutOfMemoryError e2) {
        }
      }
    }
    return bmp;
  }

  @SuppressLint("NewApi")
  public static Bitmap decodeFileSampled(String path, boolean keepSize, int maxWidth, int maxHeight)
  {
    Bitmap bmp = null;
    if ((path == null) || (path.length() <= 0)) {
      return bmp;
    }
    if (!keepSize) {
      try {
        return decodeFileStream(path, null);
      }
      catch (OutOfMemoryError e) {
        // After the full-size decode runs out of memory, garbage collection is requested and the
        // code falls through to the sampled decode.
        System.gc();
      }
    }
    BitmapFactory.Options optionsForSize = new BitmapFactory.Options();
    optionsForSize.inJustDecodeBounds = true;
    try {
      optionsForSize.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, optionsForSize);
      if ((optionsForSize.mCancel) || (optionsForSize.outWidth == -1) || (optionsForSize.outHeight == -1)) {
        return bmp;
      }
      optionsForSize.inSampleSize = computeSampleSize(optionsForSize, -1, maxWidth * maxHeight);
      optionsForSize.inJustDecodeBounds = false;
      optionsForSize.inScaled = false;
      bmp = decodeFileStream(path, optionsForSize);
    } catch (OutOfMemoryError e) {
      optionsForSize.inSampleSize += 1;
      try
      {
        optionsForSize.inJustDecodeBounds = false;
        bmp = decodeFileStream(path, optionsForSize);
      } catch (OutOfMemoryError e1) {
        optionsForSize.inSampleSize += 1;
        try
        {

          optionsForSize.inJustDecodeBounds = false;
          bmp = decodeFileStream(path, optionsForSize);
        } catch (OutOfMemoryError e2) {
          System.gc();
        }
      }
    }

    return bmp;
  }

  /**
   * Decodes through the descriptor of an opened stream. A missing file or read error is printed
   * and yields null, and the stream is closed whenever it was opened.
   */
  private static Bitmap decodeFileStream(String path, BitmapFactory.Options opts)
  {
    Bitmap bmp = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(path);
      if (opts == null)
        bmp = BitmapFactory.decodeFileDescriptor(fis.getFD());
      else
        bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (fis != null)
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    return bmp;
  }

  // Rounds the raw sample size up to a power of two, or to a multiple of 8 above 8.
  private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    int initialSize = computeSampleSizeRaw(options, minSideLength, maxNumOfPixels);

    int roundedSize = 1;

    // Examples: raw 3 becomes 4, raw 5 becomes 8, raw 8 stays 8, and raw 10 becomes 16.
    if (initialSize <= 8) {
      roundedSize = 1;
      while (roundedSize < initialSize) {
        roundedSize <<= 1;
      }
    } else {
      roundedSize = (initialSize + 7) / 8 * 8;
    }
    return roundedSize;
  }

  private static int computeSampleSizeRaw(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    double w = options.outWidth;
    double h = options.outHeight;

    // lowerBound is the smallest side factor s with w*h/s² at or under the pixel budget. -1 means
    // that limit is absent, and upperBound then defaults to 128.
    int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

    // When the side-length limit conflicts with the pixel budget, the budget wins.
    if (upperBound < lowerBound)
    {
      return lowerBound;
    }
    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    }
    // Every caller in this class passes -1 for minSideLength, so lowerBound is what they get.
    return minSideLength == -1 ? lowerBound : upperBound;
  }

  public static Bitmap rotateBitmap(Bitmap bmp, int degree)
  {
    Bitmap retbmp = null;
    if (bmp != null) {
      Matrix m = new Matrix();
      m.reset();
      m.setRotate(degree);
      try {
        // Filtering smooths the turned pixels; a 90-degree turn swaps width and height.
        retbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
      } catch (OutOfMemoryError e) {
      }
    }
    return retbmp;
  }

  public static Bitmap copyBitmap(Bitmap source) {
    // A null or zero-sized source yields null. The copy is always ARGB_8888 whatever the source
    // config.
    if ((null != source) && (0 < source.getHeight()) && (0 < source.getWidth()))
      try {
        Bitmap taget = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(taget);
        canvas.drawBitmap(source, 0.0F, 0.0F, new Paint());
        return taget;
      } catch (OutOfMemoryError e) {
        return null;
      }
    return null;
  }

  public static Bitmap cropBitmap(Bitmap bitmap, Rect rect)
  {
    Bitmap retbmp = null;
    if (bitmap == null)
      return retbmp;
    // Rect.intersect clips the caller's rect in place, so the caller sees the clipped bounds
    // afterwards; no overlap yields null.
    if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
      return retbmp;
    try {
      // Null matrix and no filtering give a plain sub-image.
      retbmp = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), null, false);
    } catch (OutOfMemoryError e) {
    }
    return retbmp;
  }

  public static Bitmap decodeResource(Context context, int id) {
    Bitmap bmp = null;
    if (context != null)
      try {
        bmp = BitmapFactory.decodeResource(context.getResources(), id);
      } catch (OutOfMemoryError e) {
      }
    return bmp;
  }

  /**
   * A fresh stream is opened on each call because the bounds pass and the pixel pass each consume
   * a whole stream.
   */
  private static Bitmap decodeAssetStream(AssetManager assetManager, String assetPath, BitmapFactory.Options opts)
  {
    InputStream in = null;
    try {
      in = assetManager.open(assetPath);
      return BitmapFactory.decodeStream(in, null, opts);
    } catch (IOException e) {
      return null;
    } finally {
      if (in != null)
        try {
          in.close();
        } catch (IOException e) {
        }
    }
  }

  @SuppressLint("NewApi")
  public static Bitmap decodeAsset(Context context, String assetPath)
  {
    Bitmap bitmap = null;

    if ((context == null) || (assetPath == null) || (assetPath.length() <= 0)) {
      return bitmap;
    }

    AssetManager assetManager = context.getAssets();
    InputStream is = null;
    try {
      is = assetManager.open(assetPath);
    }
    catch (IOException e) {
      return bitmap;
    }
    try {
      // The first attempt decodes at full size. On OutOfMemoryError the display's pixel count
      // becomes the sampling budget, e.g. 1080x1920 gives 2,073,600 pixels.
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (OutOfMemoryError e) {
      WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

      if (wm != null) {
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();

        BitmapFactory.Options optionsForSize = new BitmapFactory.Options();
        optionsForSize.inJustDecodeBounds = true;
        try {
          optionsForSize.inJustDecodeBounds = true;
          decodeAssetStream(assetManager, assetPath, optionsForSize);
          if ((optionsForSize.mCancel) || (optionsForSize.outWidth == -1) || (optionsForSize.outHeight == -1)) {
            try {
              // Closes the stream from the first attempt, which is still open on this early exit.
              is.close();
            } catch (IOException e1) {
            }
            return null;
          }
          optionsForSize.inSampleSize = computeSampleSize(optionsForSize, -1, width * height);
          optionsForSize.inJustDecodeBounds = false;
          optionsForSize.inScaled = false;
          bitmap = decodeAssetStream(assetManager, assetPath, optionsForSize);
        } catch (OutOfMemoryError e1) {
          optionsForSize.inSampleSize += 1;
          try {
            optionsForSize.inJustDecodeBounds = false;
            bitmap = decodeAssetStream(assetManager, assetPath, optionsForSize);
          } catch (OutOfMemoryError e2) {
            optionsForSize.inSampleSize += 1;
            try {
              optionsForSize.inJustDecodeBounds = false;
              bitmap = decodeAssetStream(assetManager, assetPath, optionsForSize);
            } catch (OutOfMemoryError e3) {
              bitmap = null;
            }
          }
        }
        try {
          // The stream from the first attempt is closed here, since the sampled decodes opened
          // their own streams.
          is.close();
        }
        catch (IOException e1)
        {
        }
      }
      else
      {
        try
        {
          is.close();
        }
        catch (IOException e1)
        {
        }
      }
    }
    catch (IOException e)
    {
    }

    return bitmap;
  }
}
