/*
 * Hosts a preview of the lock-screen cover where the user pans and zooms a chosen photo behind the
 * clock, date, weather and app row. It then writes exactly what the view shows to a JPEG. A caller
 * starts it through startForResult with an input image path and an output path. onCreate checks
 * the input file, binds the IPC service and builds the overlays. Once the binder arrives, the app
 * row is filled from the service's app list. The sure button captures the view and hands it to a
 * background save task that shares the progress dialog. While that task reference is set, clicks
 * and back presses are ignored.
 */
package com.alterel.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.ui.cover.wallpaper.ImageViewTouch;
import com.alterel.ui.cover.wallpaper.WallpaperProgressDialog;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener only for the back and sure buttons in the inflated title bar.
 */
public class CustomWallPaperActivity extends GATrackedBaseActivity implements View.OnClickListener {

    /**
     * setFlags replaces any flags already on the intent with CLEAR_TASK and CLEAR_TOP. The output
     * path is read back from the same launching intent when the user confirms.
     */
    public static void startForResult(Activity activity, String imageFilePath, String saveFilePath, int requestCode){
        Intent intent = new Intent(activity, CustomWallPaperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IMAGE_FILE_PATH_KEY, imageFilePath);
        intent.putExtra(IMAGE_OUTPUT_PATH_KEY, saveFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /** APP等额外的UI */
    private LinearLayout appsLayout;
    /**
     * Six fixed icon slots. Slot i shows the package at index i of the loaded app list, so lists
     * with more than six entries are cut off.
     */
    private final int[] appViewIds = { R.id.app_1, R.id.app_2, R.id.app_3, R.id.app_4, R.id.app_5, R.id.app_6, };

    private void setAppIcon(ImageView view, String packageName) {
        view.setImageDrawable(CoverUtils.getAppIcon(packageName));
    }

    /**
     * Despite its name, this returns the package name at the given index, or null when the list is
     * missing, too short or holds a null entry.
     */
    private String getAppLabel(int position) {
        // Loaded lazily from the bound service. If the loader returns null, the field stays null
        // and each later call tries again.
        if (appModels == null) {
            appModels = CoverAppLoader.getApps(ipcBinder);
        }

        if (appModels != null && appModels.size() > position) {
            CoverAppModel model = (CoverAppModel) appModels.get(position);
            return model != null ? model.getPackageName() : null;
        } else {
            return null;
        }
    }

    /**
     * Hides the cover parts that make no sense in an editor, such as the camera, slide-to-unlock
     * and toolbox. It keeps the clock, date, weather and app row visible so the preview matches
     * the real cover.
     */
    private void initViews(){
        findViewById(R.id.cover_bg).setVisibility(View.GONE);
        findViewById(R.id.cover_back_camera_layout).setVisibility(View.GONE);
        findViewById(R.id.slide_unlock_layout).setVisibility(View.GONE);
        findViewById(R.id.camera_btn).setVisibility(View.GONE);
        findViewById(R.id.cover_tips_layout).setVisibility(View.GONE);
        findViewById(R.id.toolbox_btn).setVisibility(View.GONE);

        wallpaperView = (ImageViewTouch) findViewById(R.id.wallpaper_bg);
        wallpaperView.setVisibility(View.VISIBLE);
        // Single taps and scrolls on the wallpaper are routed to callback objects that hold this
        // activity. Those objects can reach the package-private members used for tips and timing.
        wallpaperView.setSingleTapListener(new WallpaperToggleCallback(this));

        dateTextView = (TextView) findViewById(R.id.date_textview);
        timeTextView = (TextView) findViewById(R.id.time_textview);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GothamRnd-Light.otf");
        timeTextView.setTypeface(typeface);

        weatherLayout = (CoverWeatherLayout) findViewById(R.id.cover_weather_layout);
        weatherLayout.showSunnyIcon();
        weatherLayout.showTemperature();

        appsLayout = (LinearLayout) findViewById(R.id.apps_layout);
        appsLayout.setVisibility(View.VISIBLE);

        progressDialog = WallpaperProgressDialog.create(this);

        // The pre-draw hook runs once layout is measured. That matters because capture and the
        // decode fallback both read the view's measured size.
        dateTextView.getViewTreeObserver().addOnPreDrawListener(new WallpaperPreDrawListener(this));

        initTitleBar();
        initTips();

        // Set last, after the title and tips views exist, so a scroll callback never sees them
        // missing.
        wallpaperView.setScrollListener(new WallpaperRestartCallback(this));
    }

    private void loadAppIcons() {
        for (int i = 0; i < appViewIds.length; i++) {
            final String packageName = getAppLabel(i);
            View view = findViewById(appViewIds[i]);

            // Empty or null package names collapse the slot with GONE rather than showing a blank
            // icon.
            if (TextUtils.isEmpty(packageName)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                setAppIcon((ImageView) view.findViewById(R.id.app_icon), packageName);
            }
        }
    }

    CoverIpcBinder ipcBinder;

    private View titleView;
    /**
     * The title layout is added on top of cover_root, full width and pinned top-left. The field is
     * then re-read by id so it points at the titleLayout child rather than the inflated root.
     */
    private void initTitleBar(){
        View titleView = View.inflate(this, R.layout.custom_wallpaper_title, null);
        FrameLayout root = (FrameLayout) findViewById(R.id.cover_root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = 0;
        params.topMargin = 0;
        root.addView(titleView, params);
        this.titleView = findViewById(R.id.titleLayout);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    private View tipsView;
    /**
     * Tips sit bottom-centred with 50dp side margins and 10dp above the bottom edge, so the text
     * wraps inside the screen width.
     */
    private void initTips(){
        View tipsView = View.inflate(this, R.layout.custom_wallpaper_tips, null);
        FrameLayout root = (FrameLayout) findViewById(R.id.cover_root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.leftMargin = DisplayUtils.dpToPx(this, 50.0f);
        params.rightMargin = DisplayUtils.dpToPx(this, 50.0f);
        params.bottomMargin = DisplayUtils.dpToPx(this, 10.0f);

        root.addView(tipsView, params);
        this.tipsView = tipsView;
    }

    /**
     * Runs only while tipsShown is true. It slides the title bar up and the tips down by their own
     * measured heights and fades both to 0.2 alpha, then clears the flag.
     */
    final void showTips(){
        if (tipsShown){
            animateTips(titleView, false);
            animateTips(tipsView, true);
            tipsShown = false;
        }
    }

    /**
     * Inverse of showTips. It runs only while tipsShown is false and returns both views to
     * translation 0 at full opacity.
     */
    final void hideTips(){
        if (!tipsShown){
            tipsShown = true;
            animateTipsIn(titleView);
            animateTipsIn(tipsView);
        }
    }

    /**
     * Cancelling first stops a running animation from fighting the new one. Without it, a quick
     * double tap could leave a view stuck half moved.
     */
    private void animateTips(View who, boolean bottom){
        who.animate().cancel();
        float top = who.getMeasuredHeight();
        // Example: with a height of 120, the title (bottom false) moves to translationY -120 and
        // the tips (bottom true) to +120. Each leaves through its own edge.
        float dis = bottom ? -top : top;
        who.animate().translationY(-dis).alpha(0.2f).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
    }

    private void animateTipsIn(View who){
        who.animate().cancel();
        who.animate().translationY(0).alpha(1f).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
    }

    /** 天气 */
    private CoverWeatherLayout weatherLayout;

    TextView dateTextView;
    private TextView timeTextView;

    private String dateText;
    private SimpleDateFormat dateFormat;

    /**
     * Starts empty so the first updateTime call always writes both text views.
     */
    private String lastTimeText = "";

    /**
     * The formatter is built once with the app's stored locale, not the system one. A locale
     * change only takes effect in a new activity.
     */
    protected String formatDate(Date date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE MMM dd", PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLocale());
        }
        String ret = dateFormat.format(date);
        // Some locales output a month marker without a day marker for this pattern. The day
        // character is appended so the date reads as a complete month-and-day phrase.
        if (ret.contains("月") && !ret.contains("日")) {
            ret += "日";
        }
        return ret;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private String formatTime(Date date) {
        // hh gives a 12-hour clock with no AM/PM marker, matching the cover's plain time display.
        String mHourFormat = is24HourFormat(this) ? "HH:mm" : "hh:mm";

        SimpleDateFormat format = new SimpleDateFormat(mHourFormat);

        return format.format(date);
    }

    /**
     * Refreshes the texts and returns how many seconds until the next refresh. The result is
     * capped at 30 and floored at 1.
     */
    public long updateTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        dateText = formatDate(date);

        // Example: at 10:15:45 this gives 15. At 10:15:10 it gives 50, which is capped to 30 so a
        // missed tick is caught within half a minute.
        long next = 60 - date.getSeconds();
        if (next > 30)
            next = 30;

        // getSeconds can reach 60 or 61 for leap seconds, which would make the delay zero or
        // negative.
        if (next <= 0)
            next = 1;

        String time = formatTime(date);
        // Both views are written only when the minute text changes. The date therefore also
        // updates only on a minute boundary.
        if (!time.equals(lastTimeText)) {
            lastTimeText = time;

            if (dateTextView != null)
                dateTextView.setText(dateText.toUpperCase());
            if (timeTextView != null)
                timeTextView.setText(time);
        }

        return next;
    }

    Handler handler = new Handler();
    Runnable timeUpdater = new WallpaperStartTask(this);

    boolean tipsShown = true;
    Runnable tipsToggler = new WallpaperStopTask(this);

    String imageFilePath;
    ImageViewTouch wallpaperView;

    private static final String IMAGE_FILE_PATH_KEY = "image_file_path";

    private static final String IMAGE_OUTPUT_PATH_KEY = "image_output_path";

    private static final String IMAGE_OUTPUT_PATH_BLUR_KEY = "image_output_path_blur";

    /**
     * Raw list of CoverAppModel entries, cast per element in getAppLabel.
     */
    private List appModels;

    private WallpaperProgressDialog progressDialog;

    /**
     * Dismissing the dialog keeps its window from outliving the activity.
     */
    @Override
    public void finish() {
        if (progressDialog != null)
            progressDialog.dismiss();

        super.finish();
    }

    /**
     * The decoded wallpaper is recycled here, once the view can no longer draw it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
    }

    /**
     * Called by the base activity once the service connection is up. Icons cannot load earlier
     * because the app list comes through ipcBinder.
     */
    @Override
    public void onBindSuccess() {
        IBinder binder = super.getBinder(CoverIpcBinder.class);
        if (binder != null) {
            ipcBinder = CoverIpcBinder.Stub.asInterface(binder);
            loadAppIcons();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        imageFilePath = getIntent().getStringExtra(IMAGE_FILE_PATH_KEY);

        setContentView(R.layout.float_cover);

        // A missing input file ends the activity before the binder is connected or views are
        // built. The caller then gets the default canceled result.
        try {
            File file = new File(imageFilePath);
            if (!file.exists()) {
                Toast.makeText(this, R.string.toast_unsupported_txt, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }catch (Exception e){}

        connectBinder();

        // Every exit counts as canceled unless a successful save later sets a different result.
        setResult(RESULT_CANCELED);

        initViews();

        updateTime();
    }

    private Bitmap wallpaperBitmap;

    /**
     * The bitmap is kept in a field so onDestroy can recycle it. It is passed with an identity
     * matrix so it starts unpanned and unzoomed.
     */
    final void showImage(String filepath){
        Matrix invert = new Matrix();
        wallpaperBitmap = decodeImage(filepath);
        wallpaperView.setImageBitmap(wallpaperBitmap, invert, -1, -1);
    }

    /**
     * Draws the view, with the user's current pan and zoom, into a bitmap the size of the view.
     * The saved file is therefore a screen-sized crop, not the source image.
     */
    private Bitmap captureWallpaper(){
        Bitmap bitmap = Bitmap.createBitmap(wallpaperView.getMeasuredWidth(), wallpaperView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        wallpaperView.draw(canvas);
        return bitmap;
    }

    /**
     * Returns false for a null bitmap or any failure while creating, writing or flushing the file,
     * and true once the JPEG is written at quality 100.
     */
    final boolean saveBitmap(String filepath, Bitmap bitmap){
        if (bitmap == null)
            return false;

        File imageFile = new File(filepath);
        BufferedOutputStream stream = null;
        try{
            imageFile.createNewFile();
            stream = new BufferedOutputStream(new FileOutputStream(imageFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            return true;
        }catch (Exception e){
            return false;
        }finally{
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    WallpaperSaveTask saveTask;

    /**
     * Any earlier task is cancelled before a new one takes its place. Assigning saveTask also
     * makes onClick and onBackPressed ignore input from now on.
     */
    final void startSave(String filepath){
        if (saveTask != null){
            saveTask.cancel(true);
        }

        saveTask = new WallpaperSaveTask(this, new WallpaperFinishTask(this), filepath, captureWallpaper(), progressDialog);
        saveTask.execute();
    }

    /**
     * Decodes at full ARGB_8888 quality with no density scaling. It uses a 16 KB scratch buffer
     * and is shared by both decode passes in decodeSampled.
     */
    static BitmapFactory.Options createDecodeOptions(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inDither = false;
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inTempStorage = new byte[1024 * 16];
        return opt;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Mirrored orientations, unknown values and
     * unreadable files all yield 0, so such images are shown as stored.
     */
    public static int readExifRotation(String filepath) {
        int ret = 0;
        try{
            ExifInterface ei = new ExifInterface(filepath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    ret = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = 270;
                    break;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns a new filtered bitmap and leaves the source alone, so callers recycle the original
     * themselves.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * First tries a full-size decode with EXIF rotation. If that throws an Error such as running
     * out of memory, it retries with a sampled decode sized to the view.
     */
    public Bitmap decodeImage(String path) {
        Bitmap ret = null;

        try {
            int degree = readExifRotation(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (degree != 0){
                ret = rotateBitmap(degree, bitmap);
                bitmap.recycle();
            }else{
                ret = bitmap;
            }
        } catch (Error ex) {
            // The pixel budget is the view's measured area, so the retry produces roughly one
            // screen's worth of pixels.
            ret = decodeSampled(path, wallpaperView.getMeasuredHeight()*wallpaperView.getMeasuredWidth());
        }

        return ret;
    }

    /**
     * Decodes in two passes. The bounds-only pass fills outWidth and outHeight without allocating
     * pixels, and those drive inSampleSize for the real decode.
     */
    public Bitmap decodeSampled(String path, int maxNumOfPixels) {
        Bitmap ret = null;

        BitmapFactory.Options o = createDecodeOptions();
        // Bounds-only mode must be turned off again before the second decodeFile, or no bitmap
        // would be returned.
        o.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, o);
        // Passing -1 means no minimum side length, so only the pixel budget limits the sample
        // size.
        o.inSampleSize = computeSampleSize(o, -1, maxNumOfPixels);
        o.inJustDecodeBounds = false;

        int degree;
        Bitmap bitmap;
        try{
            degree = readExifRotation(path);
            bitmap = BitmapFactory.decodeFile(path, o);
            if(degree==0){
                return bitmap;
            }
        }catch (Exception ex){
            return ret;
        }

        // fall back to the unrotated bitmap if rotating fails
        try{
            ret = rotateBitmap(degree, bitmap);
            bitmap.recycle();
        }catch (Exception ex){
            ret = bitmap;
        }

        return ret;
    }

    /**
     * Rounds the raw ratio up to a power of two up to 8, and above that to the next multiple of 8.
     * Examples: 3 becomes 4, 5 becomes 8, 9 becomes 16 and 16 stays 16.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRatio(options, minSideLength, maxNumOfPixels);
        int roundedSize;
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

    /**
     * Example: a 4000x3000 image with a budget of 1080x1920 (2,073,600 px) gives sqrt(12,000,000 /
     * 2,073,600) ≈ 2.41, so lowerBound is 3. With minSideLength -1, upperBound is 128 and 3 is
     * returned.
     */
    private static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps width times height within the budget.
        // Taking the square root is needed because sampling shrinks both sides.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that still leaves both sides at least minSideLength.
        // Without that limit it defaults to 128.
        int upperBound = (minSideLength == -1?128:(int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength)));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When neither limit is given, the image is decoded at full size.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    @Override
    public void onClick(View v){
        // A save in progress blocks both buttons, so a second tap cannot start a second capture or
        // open the exit dialog.
        if (saveTask != null)
            return;

        switch (v.getId()){
            case R.id.btn_back_main :
                showExitDialog();
                break;
            case R.id.sure:
                Intent intent = getIntent();
                startSave(intent.getStringExtra(IMAGE_OUTPUT_PATH_KEY));
                break;
        }
    }

    /**
     * Asks whether to keep the edit before leaving. The two buttons delegate to listener objects
     * holding this activity, and tapping outside dismisses the dialog with neither action.
     */
    private void showExitDialog(){
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.dialog_wallpaper_crop_exit_msg);
        builder.setPositiveButton(R.string.dialog_wallpaper_crop_exit_save, new ConfirmSaveClickListener(this));
        builder.setNegativeButton(R.string.dialog_wallpaper_crop_exit_abort, new FinishDialogClickListener(this));
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes the activity directly. While a save runs it
        // does nothing at all.
        if (saveTask == null)
            showExitDialog();
    }
}
