/*
 * Lets the user pick a gallery image, crop it into a temporary file and install it as the cover
 * wallpaper. onCreate launches the picker at once. onActivityResult then resolves the picked URI
 * to a file path and starts the crop screen, and on the crop result moves the temp file onto the
 * wallpaper file and saves the path in preferences. Launched from the cover, finishing also
 * reports stats, broadcasts the update and posts a follow-up task. The applyStatus field tracks
 * how far the flow got for that report.
 */
package com.alterel.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.weather.WeatherHelper;

import java.io.File;

public class ChooseWallpaperActivity extends GATrackedBaseActivity {

	/**
	 * The three request codes are consecutive, so 256, 257 (pick) and 258 (crop).
	 */
	public final static int REQUEST_CHOOSE = 256;
	public final static int REQUEST_PICK_IMAGE = REQUEST_CHOOSE + 1;
	public final static int REQUEST_CROP = REQUEST_CHOOSE + 2;

	private static final String EXTRA_FROM_COVER = "extra_from_cover";

	private File tempFile = null;
	private File wallpaperFile = null;
	private boolean fromCover = false;
	private PrefsManager prefsManager;
	private int applyStatus = 0;

	public static void start(Activity from) {
		final Intent intent = new Intent(from, ChooseWallpaperActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivityForResult(intent, REQUEST_CHOOSE);

	}
	
	public static void startFromCover(Context from) {
		final Intent intent = new Intent(from, ChooseWallpaperActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_FROM_COVER, true);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set first so any early finish, including a failed picker launch, hands a cancel result
		// back to the caller.
		setResult(RESULT_CANCELED);
		prefsManager = PrefsManager.getInstance(this);
		fromCover = getIntent().getBooleanExtra(EXTRA_FROM_COVER,
				false);

		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// Marks that the flow was entered; it is raised to 2 only when a crop is applied.
		applyStatus = 1;
		Toast.makeText(this, R.string.wallpaper_toast_tips, Toast.LENGTH_LONG)
				.show();

		wallpaperFile = DisplayUtils.getCustomWallpaperFile(this);
		tempFile = DisplayUtils.getTempWallpaperFile(this);
		
		// 如果临时文件不存在,结束流程
		if (tempFile == null) {
			finish();
		} else if (wallpaperFile == null) {
			finish();
		}

	}

	/**
	 * Runs on the main thread from onActivityResult, so the Handler posts the wallpaper task on
	 * that thread's looper 300 ms after finishing.
	 */
	private void finishChoosing() {
		finish();
		if (fromCover) {
			reportWallpaperStats();
			WeatherHelper.broadcastWallpaperUpdate();
			Handler handler = new Handler();
			ChooseWallpaperTask task = new ChooseWallpaperTask(this);
			handler.postDelayed(task, 300);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (resultCode == RESULT_OK && data != null) {
				// A leftover temp file from an earlier run is removed so the crop result check
				// only sees fresh output.
				if (tempFile.exists()) {
					tempFile.delete();
				}
				Uri uri = data.getData();

				String filePath = null;
				// A null URI or one under this provider prefix is never queried, so filePath stays
				// null and the unsupported-image branch below runs.
				if (!(uri == null || uri.toString().startsWith(
						"content://com.google.android.apps.photos.content/"))) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(uri, proj, null,
								null, null);
						if (cursor != null && cursor.moveToFirst()) {
							int column_index = cursor
									.getColumnIndex(proj[0]);
							filePath = cursor.getString(column_index);
						}
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				
				boolean fileExist = true;
				
				if (!TextUtils.isEmpty(filePath)) {                  
					try {
						File file = new File(filePath);
						// If the existence check throws, fileExist stays true and the crop is
						// still started.
						fileExist = file.exists();
						if (!fileExist) {
							Toast.makeText(this, R.string.toast_unsupported_txt, Toast.LENGTH_LONG).show();
							InfocReporter.getInstance().report("locker_wallpaper_exception", "result_type=" + 0 
									+ "&uri=" + "+" +  uri.toString());
							finish();
							return;
						}
					} catch (Exception e) {
					}
					InfocReporter.getInstance().report("locker_wallpaper_exception", "result_type=" + 1 
							+ "&uri=" + uri.toString());
					// The picked file is the crop source and the temp file its output; the crop
					// result arrives back here as REQUEST_CROP.
					CustomWallPaperActivity.startForResult(this,
							filePath, tempFile.getAbsolutePath(),
							REQUEST_CROP);

				} else {
					Toast.makeText(this, R.string.toast_unsupported_txt, Toast.LENGTH_LONG).show();
					InfocReporter.getInstance().report("locker_wallpaper_exception", "result_type=" + 0 
							+ "&uri=" + String.valueOf(uri));
					finish();		
				}
			} else {
				finishChoosing();
			}
		} else if (requestCode == REQUEST_CROP) {

			// The crop's resultCode is not checked; a temp file on disk is what counts as success,
			// and finishChoosing runs either way.
			boolean result = false;
			if (tempFile.exists()) {
				// The old wallpaper is deleted before the rename so the temp file can take its
				// path.
				wallpaperFile.delete();
				tempFile.renameTo(wallpaperFile);
				result = true;
			}
			if (wallpaperFile.exists() && result == true) {
				applyStatus = 2;
				setResult(Activity.RESULT_OK);
				PrefsManager.getInstance(this).setCoverWallpaperPaperType2(2);
				PrefsManager.getInstance(this).setCoverWallpaperPath(
						wallpaperFile.getAbsolutePath());
				if (!prefsManager.isCoverWallpaperUpdatePath()) {
					prefsManager.setCoverWallpaperUpdatePath(true);
				}
			}
			finishChoosing();
		}
	}

	/**
	 * Back presses are ignored, so this screen only closes through the picker or crop results.
	 */
	public void onBackPressed() {

	}

	public void reportWallpaperStats() {
		if (fromCover) {
			// This runs only when fromCover is true, which comes from the same extra, so enterance
			// is always 0 here.
			int enterance = getIntent().getBooleanExtra(EXTRA_FROM_COVER,
					false) ? 0 : 1;
			int wallpapertype = prefsManager.getCoverWallpaperPaperType2();
			int applystatus = applyStatus; // 0退出 1进入 2.应用成功

			// firsttime is 0 while the first-set preference is true and 1 otherwise; the
			// preference is set to false right after the report.
			int firsttime = prefsManager.isCoverWallpaperFirstSetted() ? 0 : 1;
			InfocReporter.getInstance().report(
					"locker_wallpaper", "enterance=" + enterance
							+ "&wallpapertype=" + wallpapertype + "&applystatus="
							+ applystatus + "&firsttime=" + firsttime);
			prefsManager.setCoverWallpaperFirstSetted(false);
		}
	}
}
