package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkWhiteListItemActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private ApkWhiteListItemActivity scan(File dir) throws Exception {
        Intent intent = new Intent(app, ApkWhiteListItemActivity.class)
                .putExtra(ApkWhiteListItemActivity.EXTRA_FOLDER_PATH, dir.getAbsolutePath());
        ApkWhiteListItemActivity activity = Robolectric.buildActivity(ApkWhiteListItemActivity.class, intent)
                .setup().get();
        SettingsTestHost.idleUntil(() -> activity.listView.getVisibility() != View.VISIBLE
                || activity.adapter.getCount() > 0 && activity.noItemView.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void theApkFilesOfTheFolderAndItsSubfoldersAreListedAndCounted() throws Exception {
        File root = folder.newFolder("junk");
        new File(root, "sub").mkdirs();
        for (String name : new String[]{"a.apk", "sub/b.APK", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
                out.write("not an archive".getBytes());
            }
        }
        ApkWhiteListItemActivity activity = scan(root);
        SettingsTestHost.idleUntil(() -> activity.adapter.getCount() == 2);
        assertEquals(2, activity.adapter.getCount());
        assertEquals(activity.getString(R.string.settings_whitelist_JunkApk) + "(2)",
                ((TextView) activity.findViewById(R.id.whitelist_title)).getText().toString());
        ListView list = activity.findViewById(R.id.whitelist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Files the package manager cannot read are shown as broken, with their path.
        assertTrue(activity.adapter.getItemAt(0).isBroken());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(activity.adapter.getItemAt(0).getPath(),
                ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.removeBtn).getVisibility());

        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFolderWithoutApkFilesShowsTheEmptyHint() throws Exception {
        ApkWhiteListItemActivity activity = scan(folder.newFolder("empty"));
        assertEquals(View.VISIBLE, activity.noItemView.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }
}
