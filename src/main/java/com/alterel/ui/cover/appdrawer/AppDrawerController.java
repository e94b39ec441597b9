/*
 * Runs a full-screen app drawer that slides in from the right edge of a container. It inflates the
 * layout once, moves it in response to drags and animations, and fills its list with rows of
 * launchable apps grouped under letter sections. getLaunchablePackages and buildSections turn the
 * installed launcher apps into LetterSection rows of at most four entries. loadRecentApps builds
 * rows under the '@' section from recent tasks plus a saved recent_app.json file, and updateList
 * hands the rows to the adapter and the section letters to the SelectionBar. onStart either plays
 * a swipe hint whose end action is a StartLoadRunnable or starts ReloadAppsTask, and onPause
 * cancels that task. The opened flag and the drawer's X position are the shared state that drags,
 * animations and the back, home and menu handlers read.
 */
package com.alterel.ui.cover.appdrawer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.alterel.cover.data.AppInfoCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.LauncherHelper;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;
import com.alterel.ui.cover.listeners.LifecycleListener;
import com.ixvatra.security.monitor.MonitorListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDrawerController implements View.OnClickListener, LifecycleListener, Expandable, BackHandler {

    public final static String TAG = AppDrawerController.class.getSimpleName();
    private final static char SPACE_CHAR = (char) 32;
    /**
     * String.trim only strips characters up to 32, so getSectionChar swaps a non-breaking space
     * (160) for 32 before trimming, which lets a leading one be removed.
     */
    private final static char NBSP_CHAR = (char) 160;
    /**
     * Section keys beyond A-Z: '}' collects labels whose first character yields no letter or
     * digit, and '{' collects digits. In rows, '{' is titled HASH_SECTION; SelectionBar draws '{'
     * as "#" and '}' as an icon.
     */
    public final static char OTHER_SECTION = '}';
    public final static char NUMBER_SECTION = '{';
    public final static String HASH_SECTION = "#";
    /**
     * Letter of every recent-apps row built by loadRecentApps; SelectionBar draws it as the recent
     * icon.
     */
    public final static char RECENT_SECTION = '@';
    /**
     * Entries per LetterSection row, with the hidden header entry counted: a letter's first row
     * holds the header plus three apps, and later rows hold four apps.
     */
    private static final int MAX_ROW_ITEMS = 4;
    /**
     * Cap on recent packages and on the entries written to recent_app.json; 11 fills exactly three
     * rows: header plus 3, then 4, then 4.
     */
    private static final int MAX_RECENT_APPS = 11;

    Context context;
    int screenWidth;
    boolean opened;
    private boolean inflated;
    View drawerView;
    View listLayout;
    View loadingLayout;
    AppDrawerAdapter adapter;
    AppDrawerListView listView;
    SelectionBar selectionBar;
    AppDrawerCallback drawerListener;
    Collator collator;
    /**
     * Last alpha passed to dragWithAlpha; animateState fades the background from this value up to
     * 1.
     */
    float backgroundAlpha;
    private View backgroundView = null;
    private Transliterator pinyinHelper;
    private final float defaultSlideDuration;
    Object lock = new Object();
    List items = new ArrayList<AppItemInfo>();
    List recentItems = new ArrayList<AppItemInfo>();
    ArraySet packageNames = new ArraySet();
    LoadAppsTask appsTask;
    ReloadAppsTask recentAppsTask;
    CoverViewContainer coverContainer;
    private ViewGroup container;
    /**
     * Built with this controller; what happens on package changes is decided by
     * PackageChangeListener.
     */
    MonitorListener monitorListener = new PackageChangeListener(this);

    /**
     * Inflates and attaches the drawer right away, so drawerView exists for later calls;
     * screenWidth is read once here and serves as the fully hidden X position.
     */
    public AppDrawerController(Context context, View container, CoverViewContainer coverContainer) {
        this.defaultSlideDuration = 400.0f;
        this.context = context;
        this.container = (ViewGroup) container;
        this.inflated = false;
        this.opened = false;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.coverContainer = coverContainer;
        ensureInflated();
    }

    /**
     * Nothing in this class resets appsTask, so only the first call starts a LoadAppsTask and
     * later calls do nothing.
     */
    final void startLoadingApps() {
        if (this.appsTask == null) {
            this.appsTask = new LoadAppsTask(this);
            this.appsTask.execute();
        }
    }

    /**
     * View.getX is left plus translationX, so this reads screenWidth while the drawer is parked
     * off the right edge and 0 when it is fully open.
     */
    public float getDragOffset() {
        return this.drawerView.getX();
    }

    private void ensureInflated() {
        // Checked first so the layout is inflated and added to the container only once.
        if (this.drawerView != null || this.inflated) {
            return;
        }

        this.inflated = true;
        this.drawerView = View.inflate(context, R.layout.locker_app_drawer_layout, null);
        backgroundView = DisplayUtils.findView(drawerView, R.id.app_drawer_layout);
        drawerView.setOnTouchListener(touchListener);
        this.listView = (AppDrawerListView) drawerView.findViewById(R.id.app_list);
        this.listView.setClickable(false);
        this.selectionBar = (SelectionBar) drawerView.findViewById(R.id.selectionbar);
        this.selectionBar.setOnTouchingLetterChangedListener(new SectionLetterListener(this));
        this.listView.setOnScrollListener(new AppDrawerScrollListener(this));
        this.listView.setOnInteceptTouchListner(new AppDrawerSwipeListener(this));

        // The drawer is placed at X = screenWidth, just past the right edge, before it becomes
        // visible, so it does not appear over the cover.
        drawerView.setVisibility(View.INVISIBLE);
        this.drawerView.setX(screenWidth);
        drawerView.setVisibility(View.VISIBLE);
        drawerView.findViewById(R.id.btn_back_main).setOnClickListener(this);
        drawerView.findViewById(R.id.title_tv).setOnClickListener(this);
        loadingLayout = drawerView.findViewById(R.id.app_drawer_loading_layout);
        listLayout = drawerView.findViewById(R.id.app_drawer_list_layout);

        final ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The drawer fills the container; it is moved sideways through X and translation rather
        // than resized.
        container.addView(drawerView, rlp);

        // The collator follows the stored language: the Chinese locale for LANG_ZH and English for
        // any other code.
        String languageCode = PrefsManager.getInstance(context).getLanguageItem(context).getLanguageCode();
        if (languageCode.equals(LanguageItem.LANG_ZH)) {
            collator = Collator.getInstance(Locale.CHINA);
        } else {
            collator = Collator.getInstance(Locale.ENGLISH);
        }
    }

    /**
     * Moves the drawer left by deltaX (positive slides it open, negative pulls it back) and marks
     * it not opened during the drag. A step that would cross X = 0 is dropped entirely rather than
     * clamped: at X = 300, a deltaX of 400 leaves the drawer at 300.
     */
    public void dragBy(float deltaX) {
        ensureInflated();
        if (this.drawerView == null) {
            return;
        }
        this.opened = false;
        if (this.drawerView.getX() - deltaX < 0) {
            return;
        }
        this.drawerView.setX(this.drawerView.getX() - deltaX);
    }

    /**
     * Uses the same move and the same X = 0 guard as dragBy, then records alpha for the next open
     * fade and applies it to the background; the alpha is applied only when the move is accepted.
     */
    public void dragWithAlpha(float deltaX, float alpha) {
        ensureInflated();
        if (this.drawerView == null) {
            return;
        }
        this.opened = false;
        if (this.drawerView.getX() - deltaX < 0) {
            return;
        }
        this.drawerView.setX(this.drawerView.getX() - deltaX);
        this.backgroundAlpha = alpha;
        setBackgroundAlpha(alpha);
    }

    public void setBackgroundAlpha(float alpha) {
        // Black with the alpha scaled by 1/1.5: alpha 1 gives 170 of 255 and the 0.8 used by the
        // swipe hint gives 136, so inputs up to 1 never make it fully opaque.
        backgroundView.setBackgroundColor(Color.argb((int) (alpha / 1.5f * 255), 0, 0, 0));
    }

    /**
     * Setter behind the "AppDrawerBackgroud" property that the open and close fades animate.
     */
    public void setAppDrawerBackgroud(float alpha) {
        setBackgroundAlpha(alpha);
    }

    public void open() {
        animateState(true, true);
    }

    public void close() {
        hide();
    }

    /**
     * Slides the drawer to translationX 0 in 200 ms while fading the background from
     * backgroundAlpha to 1. finalState and showBackground go to ShowAnimationListener, and
     * showBackground also asks the cover's event hub to expand this controller first.
     */
    public void animateState(boolean finalState, boolean showBackground) {
        if (this.drawerView == null) {
            return;
        }

        if (showBackground) {
            coverContainer.getEventHub().expand(this);
        }

        // The old listener is removed before cancel, so a cancelled earlier slide-in or slide-out
        // does not deliver its end callback to this new animation.
        this.drawerView.animate().setListener(null);
        this.drawerView.animate().cancel();
        this.drawerView.animate().translationX(0).setDuration(200).setListener(
                new ShowAnimationListener(this, showBackground, finalState)).setInterpolator(
                new DecelerateInterpolator()).start();
        ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(this, "AppDrawerBackgroud", backgroundAlpha, 1);
        mAlphaAnimator.setDuration(200);
        mAlphaAnimator.start();

        if (this.drawerListener != null) {
            this.drawerListener.onClose();
        }
    }

    public void hide() {
        slideOut(null, 400);
    }

    /**
     * Slides to translationX = screenWidth, off the right edge. drawerListener hears the duration
     * first, and BackgroundAnimationListener receives the same duration and endAction; hide passes
     * no end action.
     */
    private void slideOut(final Runnable endAction, long slideDuration) {
        if (this.drawerView == null) {
            return;
        }

        if (drawerListener != null) {
            drawerListener.onAnimate(slideDuration);
        }

        // opened is cleared when the slide starts, not when it ends, so isOpen and the key
        // handlers treat the drawer as closed during the animation.
        this.opened = false;
        this.drawerView.animate().setListener(null);
        this.drawerView.animate().translationX(screenWidth).setDuration(slideDuration);
        this.drawerView.animate().setListener(
                new BackgroundAnimationListener(this, slideDuration, endAction)).start();

    }

    // Slides the drawer in to "mid" and back out to "end" as a swipe hint.
    private void bounceOut(final Runnable endAction, long slideDuration, float start, float mid, float end) {
        if (this.drawerView == null) {
            return;
        }

        if (drawerListener != null) {
            drawerListener.onAnimate(slideDuration);
        }

        this.opened = false;
        drawerView.animate().setListener(null);

        // Two halves of slideDuration/2 each play in sequence: decelerating from start to mid,
        // then accelerating from mid to end. Called from showSwipeHintIfNeeded on a 1080 px wide
        // screen, this goes from 1080 to 864 in 500 ms and back to 1080 in 500 ms.
        final AnimatorSet animatorSet = new AnimatorSet();
        final Animator down = ObjectAnimator.ofFloat(this.drawerView, "translationX", start, mid);
        final Animator up = ObjectAnimator.ofFloat(this.drawerView, "translationX", mid, end);

        down.setDuration(slideDuration / 2);
        up.setDuration(slideDuration / 2);

        DecelerateInterpolator dece = new DecelerateInterpolator(1f);
        AccelerateInterpolator acc = new AccelerateInterpolator(1f);

        down.setInterpolator(dece);
        up.setInterpolator(acc);
        // The background is fixed at 0.8, alpha 136, for the whole hint instead of following the
        // slide; BounceOutListener is given endAction.
        setBackgroundAlpha(0.8f);
        animatorSet.addListener(new BounceOutListener(this, endAction));
        animatorSet.playSequentially(down, up);
        animatorSet.start();

    }

    /**
     * Swaps in the new rows and index letters together. SelectionBar.setContent alone does not
     * redraw, so the invalidate is what makes the new letters appear.
     */
    void updateList(List items, String[] sections) {
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        this.selectionBar.setContent(sections);
        this.selectionBar.invalidate();
    }

    /**
     * Makes one SortableAppItem per string, using the constructor with the extra true argument;
     * buildSections passes the distinct initials, so each letter gets an item sorted alongside the
     * apps. A null array yields an empty list.
     */
    private List createItems(String[] classNames) {
        List itemInfos = new ArrayList<SortableAppItem>();
        if (classNames != null) {
            for (int i = 0; i < classNames.length; ++i) {
                SortableAppItem item = new SortableAppItem(this, classNames[i], true);
                itemInfos.add(item);
            }
        }
        return itemInfos;
    }

    /**
     * Collects packages that have a MAIN/LAUNCHER activity, keeping only those AppInfoCache knows
     * and skipping this app's own package. The set holds each package once even when it has
     * several launcher activities.
     */
    final ArraySet getLaunchablePackages() {
        final ArraySet packagesSet = new ArraySet();
        final Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(i, 0);
        if (resolveInfo != null) {
            for (ResolveInfo ri : resolveInfo) {
                if (ri != null && ri.activityInfo != null && !TextUtils.isEmpty(ri.activityInfo.packageName)) {
                    if (AppInfoCache.getInstance().getAppInfo(ri.activityInfo.packageName) != null
                            && !ri.activityInfo.packageName.equals(context.getPackageName())) {
                        packagesSet.add(ri.activityInfo.packageName);
                    }
                }
            }
        }
        return packagesSet;
    }

    /**
     * Turns package names into display rows. Each package becomes a SortableAppItem and its
     * initial is recorded; one extra item per distinct initial is added, everything is sorted by
     * SortableAppItem's own ordering, and the sorted run is cut into rows. Returns null for null
     * packages and an empty list for an empty set.
     */
    List buildSections(ArraySet packages) {
        List sections = null;
        if (packages != null) {
            sections = new ArrayList<LetterSection>();
            ArraySet<String> uniqueInitials = new ArraySet<String>();
            List<SortableAppItem> appItems = new ArrayList<SortableAppItem>();

            LetterSection section = null;
            List<AppItemInfo> items = null;
            Iterator<String> iter = packages.iterator();
            while (iter.hasNext()) {
                String packageName = iter.next();
                SortableAppItem sort = new SortableAppItem(this, packageName);
                uniqueInitials.add("" + sort.initial);
                appItems.add(sort);
            }

            List<SortableAppItem> sectionsItems = createItems((String[]) uniqueInitials.toArray(new String[uniqueInitials
                    .size()]));
            appItems.addAll(sectionsItems);
            Collections.sort(appItems);

            int rowItemCount = 0;
            for (SortableAppItem sortedItem : appItems) {
                // An item with pinned set opens a visible section headed by a hidden entry titled
                // with its initial, with '{' shown as "#". Apps sorted before any such item find
                // no section and are skipped.
                if (sortedItem.pinned) {
                    section = new LetterSection();
                    items = new ArrayList<AppItemInfo>();
                    section.setItems(items);
                    section.setLetter(sortedItem.initial);
                    section.setVisible(true);
                    sections.add(section);

                    AppItemInfo ii = new AppItemInfo();
                    if (sortedItem.initial == NUMBER_SECTION) {
                        ii.setTitle(HASH_SECTION);
                    } else {
                        ii.setTitle("" + sortedItem.initial);
                    }
                    ii.setHidden(true);
                    items.add(ii);

                    // The header takes one of the four slots in its row.
                    rowItemCount = 1;
                } else {

                    if (section != null && items != null) {
                        // Trace for nine apps under one letter: the first row holds the header and
                        // three apps, the next row four apps, and the last row two. Continuation
                        // rows keep the letter but are not set visible.
                        if (rowItemCount < MAX_ROW_ITEMS) {
                            AppItemInfo ii = new AppItemInfo();
                            ii.setTitle(sortedItem.label);
                            ii.setAppId(sortedItem.packageName);
                            items.add(ii);
                        } else {
                            section = new LetterSection();
                            items = new ArrayList<AppItemInfo>();
                            section.setItems(items);
                            section.setLetter(sortedItem.initial);
                            sections.add(section);

                            AppItemInfo ii = new AppItemInfo();
                            ii.setTitle(sortedItem.label);
                            ii.setAppId(sortedItem.packageName);
                            items.add(ii);
                            // Reset to 0 and incremented below, so the new row starts at a count
                            // of 1 for the app just placed.
                            rowItemCount = 0;
                        }
                        rowItemCount++;
                    }
                }
            }
        }

        return sections;
    }

    /**
     * Builds the '@' rows, first from recent tasks and then from packages saved in
     * recent_app.json, stopping at MAX_RECENT_APPS distinct packages. It then rewrites that file
     * with the packages used plus leftover saved ones, up to the same cap. A candidate must have a
     * launch intent, differ from this app and the home app, be non-empty and not already taken.
     * Returns the row list, which is empty if nothing qualifies.
     */
    final List loadRecentApps() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final PackageManager pm = context.getPackageManager();
        int index = 0;
        List sections = new ArrayList<LetterSection>();
        LetterSection section = null;
        List ret = sections;
        List<AppItemInfo> items = null;
        // Asks for up to 256 recent tasks, leaving out unavailable ones; the loop stops once 11
        // packages are taken.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(256,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        final ArraySet recentPackages = new ArraySet();
        boolean recent_section_header_added = false;
        boolean hasLauncher = false;

        JSONArray categorysJson = new JSONArray();
        for (ActivityManager.RecentTaskInfo r : tasks) {
            if (recentPackages.size() >= MAX_RECENT_APPS) {
                break;
            }

            ComponentName component = r.baseIntent.getComponent();
            String packageName = component.getPackageName();
            hasLauncher = false;

            // A launch-intent lookup that throws counts as not launchable.
            try {
                hasLauncher = pm.getLaunchIntentForPackage(packageName) != null;
            } catch (Exception e) {
            }

            if (!hasLauncher) {
                continue;
            }

            if (packageName.equals(context.getPackageName())) {
                continue;
            }

            if (packageName.equals(LauncherHelper.getInstance().getHomePackage(context))) {
                continue;
            }

            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            if (recentPackages.contains(packageName)) {
                continue;
            }

            // categorysJson records every accepted package in order, and it is what gets written
            // back to recent_app.json.
            JSONObject categoryJson = new JSONObject();
            try {
                categoryJson.put("pkgName", packageName);
                categorysJson.put(categoryJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            recentPackages.add(packageName);

            // index counts entries in the current row. The first row's header takes a slot, so 11
            // packages land as header plus 3, then 4, then 4: index runs 2, 3, 4, then wraps to 0
            // and a new '@' row opens.
            if (index >= MAX_ROW_ITEMS) {
                index = 0;
            }
            if (index == 0) {
                section = new LetterSection();
                items = new ArrayList<AppItemInfo>();
                section.setItems(items);
                section.setLetter(RECENT_SECTION);
                sections.add(section);
                // Only the first '@' row is visible and carries the hidden header entry; later
                // rows share the letter without one.
                if (!recent_section_header_added) {
                    recent_section_header_added = true;
                    section.setVisible(true);

                    AppItemInfo ii = new AppItemInfo();
                    ii.setTitle(RECENT_SECTION + "");
                    ii.setHidden(true);
                    items.add(ii);
                    index++;
                }
            }
            if (items != null) {
                AppItemInfo ii = new AppItemInfo();
                ii.setTitle(LabelNameCache.getInstance().getLabelAuto(packageName, null));
                ii.setAppId(packageName);
                items.add(ii);
            }
            index++;
        }

        // Packages saved from earlier runs fill up the list when recent tasks are too few.
        List<String> jpkgs = new ArrayList<String>();
        try {
            // A missing or unreadable file or malformed JSON throws into the catch below and
            // leaves jpkgs empty, so only recent tasks are used.
            String info = readFile(context.getFileStreamPath("recent_app.json").toString());
            JSONArray pinfos = new JSONArray(info);
            for (int i = 0; i < pinfos.length(); i++) {
                String pkgName = pinfos.getJSONObject(i).getString("pkgName");
                if (!TextUtils.isEmpty(pkgName)) {
                    jpkgs.add(pkgName);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Applies the same filters and row layout as the loop above to the saved packages, in
        // their stored order.
        if (recentPackages.size() < MAX_RECENT_APPS) {
            try {
                for (int j = 0; j < jpkgs.size(); j++) {
                    String packageName = jpkgs.get(j);
                    if (recentPackages.size() >= MAX_RECENT_APPS) {
                        break;
                    }

                    boolean launchable = false;
                    try {
                        launchable = pm.getLaunchIntentForPackage(packageName) != null;
                    } catch (Exception e) {
                    }

                    if (!launchable) {
                        continue;
                    }

                    if (packageName.equals(context.getPackageName())) {
                        continue;
                    }

                    if (packageName.equals(LauncherHelper.getInstance().getHomePackage(context))) {
                        continue;
                    }

                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }

                    if (recentPackages.contains(packageName)) {
                        continue;
                    }

                    JSONObject categoryJson = new JSONObject();
                    try {
                        categoryJson.put("pkgName", packageName);
                        categorysJson.put(categoryJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    recentPackages.add(packageName);
                    if (index >= MAX_ROW_ITEMS) {
                        index = 0;
                    }
                    if (index == 0) {
                        section = new LetterSection();
                        items = new ArrayList<AppItemInfo>();
                        section.setItems(items);
                        section.setLetter(RECENT_SECTION);
                        sections.add(section);
                        if (!recent_section_header_added) {
                            recent_section_header_added = true;
                            section.setVisible(true);

                            AppItemInfo ii = new AppItemInfo();
                            ii.setTitle(RECENT_SECTION + "");
                            ii.setHidden(true);
                            items.add(ii);
                            index++;
                        }
                    }
                    if (items != null) {
                        AppItemInfo ii = new AppItemInfo();
                        ii.setTitle(LabelNameCache.getInstance().getLabelAuto(packageName, null));
                        ii.setAppId(packageName);
                        items.add(ii);
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Appends the remaining saved packages, with the launch intent checked again, to the list
        // to be saved until it holds 11 entries, so packages that got no row this time are still
        // remembered. Any exception here also skips the file write.
        try {
            for (String packageName : jpkgs) {
                hasLauncher = false;
                if (categorysJson.length() >= MAX_RECENT_APPS) {

                    break;
                }

                try {
                    hasLauncher = pm.getLaunchIntentForPackage(packageName) != null;
                } catch (Exception e) {
                }

                if (!hasLauncher) {
                    continue;
                }
                if (packageName.equals(context.getPackageName())) {
                    continue;
                }
                if (packageName.equals(LauncherHelper.getInstance().getHomePackage(context))) {
                    continue;
                }
                if (recentPackages.contains(packageName)) {
                    continue;
                }
                JSONObject categoryJson = new JSONObject();
                categoryJson.put("pkgName", packageName);
                categorysJson.put(categoryJson);
            }

            // MODE_PRIVATE replaces the file's contents with the new JSON array on each call.
            FileOutputStream f = this.context.openFileOutput("recent_app.json", Context.MODE_PRIVATE);
            BufferedOutputStream bos = new BufferedOutputStream(f);
            bos.write(categorysJson.toString().getBytes());
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads the whole file as text through readStream.
     */
    private String readFile(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream is = new FileInputStream(file);
        String content = readStream(is);
        is.close();
        return content;
    }

    /**
     * Appends a newline after every line, the last one included, and decodes with the platform
     * default charset.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder result = new StringBuilder();
        String tmp;
        while ((tmp = in.readLine()) != null) {
            result.append(tmp).append("\n");
        }
        in.close();
        return result.toString();
    }

    /**
     * Letters map to themselves and digits to NUMBER_SECTION. Characters above 128 map to the
     * uppercased first letter of their pinyin (ICU's Han-Latin transliteration, tone marks
     * stripped) when that is A-Z. Everything else, including an empty label, a character without
     * a Latin reading or an exception, maps to OTHER_SECTION.
     */
    public char getSectionChar(String str) {
        char ret = OTHER_SECTION;
        if (!TextUtils.isEmpty(str)) {
            // The transliterator is created on first use and kept for later calls.
            if (null == pinyinHelper) {
                pinyinHelper = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }

            // Uppercasing lets lowercase ASCII letters fall into A-Z; the section comes from the
            // first character left after trimming.
            String label = str.replace(NBSP_CHAR, SPACE_CHAR).trim().toUpperCase();
            if (!TextUtils.isEmpty(label)) {
                char nameChar = label.charAt(0);
                // A first character of 128 or below that is neither a digit nor A-Z, such as
                // punctuation, keeps OTHER_SECTION.
                if (nameChar > 128) {
                    try {
                        String pinyin = pinyinHelper.transliterate(String.valueOf(nameChar));
                        if (!TextUtils.isEmpty(pinyin) && Character.toUpperCase(pinyin.charAt(0)) >= 'A'
                                && Character.toUpperCase(pinyin.charAt(0)) <= 'Z') {
                            ret = Character.toUpperCase(pinyin.charAt(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (nameChar > '/' && nameChar < ':') {
                    ret = NUMBER_SECTION;
                } else if (nameChar >= 'A' && nameChar <= 'Z') {
                    ret = nameChar;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onMenuPressed() {
        // Hides an open drawer but still returns false, so the press is not reported as consumed.
        if (this.opened) {
            this.hide();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        // Home is consumed only when it actually closed an open drawer.
        boolean handled = false;
        if (this.opened) {
            handled = true;
            this.hide();
        }
        return handled;
    }

    @Override
    public void expand() {
    }

    @Override
    public void collapse() {
        // Collapsing always starts the slide-out, even when the drawer is already closed.
        this.hide();
    }

    @Override
    public boolean isExpanded() {
        return this.opened;
    }

    public void setDrawerListener(final AppDrawerCallback listener) {
        this.drawerListener = listener;
    }

    public boolean isOpen() {
        return this.opened;
    }

    /**
     * The back button and the title both route here; the close is requested from the cover's event
     * hub instead of calling hide directly.
     */
    @Override
    public void onClick(View v) {
        coverContainer.getEventHub().collapse(this);
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onStart() {
        // When the swipe hint plays, ReloadAppsTask is not started here. Otherwise a reload starts
        // unless one is still pending from an earlier onStart.
        boolean isLockerAppDrawerTipsShowed = showSwipeHintIfNeeded();
        if (!isLockerAppDrawerTipsShowed && recentAppsTask == null) {
            recentAppsTask = new ReloadAppsTask(this);
            recentAppsTask.execute();
        }
        // With translucent bars, the drawer content is pushed below the status bar; otherwise the
        // padding is cleared.
        if (inflated && null != drawerView && null != coverContainer) {
            if (coverContainer.isTranslucentSupported()) {
                ((RelativeLayout) drawerView).setPadding(0, DisplayUtils.getStatusBarHeight(context), 0, 0);
            } else {
                ((RelativeLayout) drawerView).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Plays the swipe hint only when the adapter already has rows, the drawer-shown flag in
     * PrefsManager is false and fewer than five hints have played. The count is saved before the
     * animation starts, so the hint plays at most five times in total. Returns whether it played.
     */
    private boolean showSwipeHintIfNeeded() {
        if (adapter != null && adapter.getCount() > 0) {
            boolean isLockerAppDrawerTipsShowed = PrefsManager.getInstance(context).isLockerAppDrawerShowed();
            int alreadShowCount = PrefsManager.getInstance(context).getLockerAppDrawerTipsShowedCount();
            if (alreadShowCount < 5 && !isLockerAppDrawerTipsShowed && drawerView != null) {
                PrefsManager.getInstance(context).setLockerAppDrawerTipsShowedCount(alreadShowCount + 1);
                drawerView.setTranslationX(screenWidth);
                if (drawerListener != null) {
                    drawerListener.onSlide(0.8f, screenWidth);
                }
                // drawerListener hears 0.8 and screenWidth first, matching the 0.8 background that
                // bounceOut sets.
                bounceOut(new StartLoadRunnable(this), 1000, screenWidth, screenWidth * 4 / 5, screenWidth);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Cancelling the task and clearing the field lets the next onStart start a fresh
        // ReloadAppsTask.
        if (recentAppsTask != null) {
            recentAppsTask.cancel(true);
            recentAppsTask = null;
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Instance fields are initialized before the constructor body runs, so this listener exists
     * when the constructor's ensureInflated attaches it.
     */
    private View.OnTouchListener touchListener = new AppDrawerDragListener(this);

}
