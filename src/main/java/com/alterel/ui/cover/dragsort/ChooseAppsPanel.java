/*
 * Shows a slide-in panel over the cover that lists apps for a chosen cover icon. show inflates the
 * panel once into the cover's custom layout, sizes the top line toward the icon, starts a
 * background load of the list and plays the show animation. dismiss cancels that load and plays
 * the hide animation. loadApps builds the app list once and keeps it until reset, which a pause
 * triggers, and getApps hands out a copy without the selected icon's own app. Separate listener
 * classes, each given this panel, handle clicks, touches, animations and the sort menu.
 */
package com.alterel.ui.cover.dragsort;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.gamebox.AbstractGameBoxView;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.LifecycleListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChooseAppsPanel implements LifecycleListener, BackHandler {
    AppSelectionCallback callback;
    RelativeLayout rootView;
    ImageView contentView;
    View loadingView;
    Context context;
    /**
     * Cached list of AppSortItem built by loadApps; null means the next loadApps call rebuilds it.
     */
    private List appItems = null;
    CoverViewContainer container;
    private Animation showAnimation;
    private Animation hideAnimation;
    private CoverIpcBinder ipcBinder;
    /**
     * True while the sort menu is open; onMenuPressed closes the menu first instead of dismissing
     * the panel.
     */
    boolean menuShown = false;
    private View.OnClickListener sortOptionListener = new SortOptionClickListener(this);
    final IconSource iconSource = new IconSource();
    
    Collator nameComparator;
    
    public ChooseAppsPanel(Context context, CoverViewContainer container) {
        this.context = context;
        this.container = container;
        // The nameComparator follows the app's language setting: a Chinese setting uses a Locale.CHINA
        // nameComparator, and any other setting uses an English one.
        if (PrefsManager.getInstance(context).getLanguageItem(context).getLanguageCode().equals(LanguageItem.LANG_ZH)) {
            this.nameComparator = Collator.getInstance(Locale.CHINA);
        } else {
            this.nameComparator = Collator.getInstance(Locale.ENGLISH);
        }
    }
    
    public void setIpcBinder(CoverIpcBinder coverIpcBinder) {
        ipcBinder = coverIpcBinder;
    }

    /**
     * Builds the list on the first call and returns the same cached list until reset clears it. A
     * pinned model becomes a game box entry marked page 1 and dirty. A model that ignores the
     * limit becomes a site navigation entry marked page 2 and locked. Every other model is
     * labelled from the label cache by package name. If the loader returns null, the list stays
     * empty, not null.
     */
    final List loadApps() {
        if (this.appItems == null) {
            List models = CoverAppLoader.getExtraItems(this.ipcBinder);
            this.appItems = new ArrayList();
            if (models != null) {
                Iterator iterator = models.iterator();

                while (iterator.hasNext()) {
                    CoverAppModel model = (CoverAppModel) iterator.next();
                    if (model.isPinned()) {
                        AppSortItem pinnedItem = new AppSortItem(this, model,
                                this.context.getResources().getString(R.string.dialog_choose_apps_games));
                        pinnedItem.page = 1;
                        pinnedItem.dirty = true;
                        this.appItems.add(0, pinnedItem);
                    } else if (model.isIgnoreLimit()) {
                        AppSortItem siteItem = new AppSortItem(this, model,
                                this.context.getResources().getString(R.string.setting_site_nav_txt));
                        siteItem.page = 2;
                        siteItem.locked = true;
                        this.appItems.add(0, siteItem);
                    } else {
                        this.appItems.add(new AppSortItem(this, model, LabelNameCache.getInstance().getLabelAuto(
                                model.getPackageName(), null)));
                    }
                }
            }

            // The front insertions above set only a starting order. The sort with
            // AppNameComparator decides the final one, and since Collections.sort is stable,
            // insertion order survives only among items it calls equal.
            if (this.appItems != null && this.appItems.size() > 0) {
                Collections.sort(this.appItems, new AppNameComparator(this));
            }
        }
        return this.appItems;
    }

    /**
     * Returns a fresh copy, so removing here never touches the cache. selectedIcon must already be
     * set by show, because its package name is compared with each item.
     */
    final List getApps() {
        List items = new ArrayList(loadApps());
        for (int i = 0; i < items.size(); i++) {
            AppSortItem item = (AppSortItem) items.get(i);
            if (item.appModel.getPackageName().equals(this.selectedIcon.getPackageName())) {
                items.remove(i);
            }
        }
        return items;
    }

    private void initAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_right_out);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_right_in);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
    }

    AppListAdapter adapter;
    ListView appListView;
    private AsyncTask loadTask;
    
    /**
     * A new LoadAppsTask runs on every show; dismiss cancels the latest one through loadTask.
     */
    private void startLoadTask() {
        loadTask = new LoadAppsTask(this);
        loadTask.execute(new Void[0]);
    }

    /**
     * Runs on the first show only, and the panel then stays attached to the cover's custom layout.
     * The sort menu starts with the frequency option checked and highlighted and the name option
     * unchecked. The animations are created last, and show relies on them existing.
     */
    private void inflatePanel() {
        rootView = (RelativeLayout) View.inflate(this.context, R.layout.cover_choose_apps_layout, (ViewGroup) null);
        View customLayout = container.getRootView().findViewById(R.id.cover_layout_custom);
        ((ViewGroup) customLayout).addView(rootView);
        contentView = (ImageView) rootView.findViewById(R.id.top_line);
        loadingView = rootView.findViewById(R.id.loading_progressbar);
        rootView.setOnTouchListener(new DismissOnTouchListener(this));
        
        appListView = (ListView) rootView.findViewById(R.id.listview);
        appListView.setOnItemClickListener(new AppItemClickListener(this));
        rootView.findViewById(R.id.choose_app_sort).setOnClickListener(new ToggleMenuClickListener(this));
        rootView.findViewById(R.id.choose_app_sort_by_freq).setOnClickListener(sortOptionListener);
        rootView.findViewById(R.id.choose_app_sort_by_name).setOnClickListener(sortOptionListener);
        rootView.findViewById(R.id.choose_app_menu).setOnClickListener(new HideMenuClickListener(this));
        rootView.findViewById(R.id.choose_app_sort_by_freq_check).setVisibility(View.VISIBLE);
        TextView label = (TextView)rootView.findViewById(R.id.choose_app_sort_by_freq_txt);
        label.setTextColor(context.getResources().getColor(R.color.choose_app_sort_select));
        rootView.findViewById(R.id.choose_app_sort_by_name_check).setVisibility(View.INVISIBLE);
        label = (TextView)rootView.findViewById(R.id.choose_app_sort_by_name_txt);
        label.setTextColor(context.getResources().getColor(R.color.choose_app_sort_normal));
        initAnimations();
    }
    
    public void setCallback(AppSelectionCallback callback) {
        this.callback = callback;
    }
    
    int arrowHeight = 0;
    
    // Sizes the top line so that it reaches down to the given view.
    void positionArrow(View aThis) {
        // While arrowHeight is 0, the size is not computed here. It is deferred to a pre-draw
        // listener.
        if (arrowHeight == 0) {
            contentView.getViewTreeObserver().addOnPreDrawListener(new ArrowMeasureListener(this, aThis));
        } else {
            int[] locationNew = new int[2];
            int[] locationGrandFather = new int[2];
            aThis.getLocationInWindow(locationNew);
            rootView.getLocationInWindow(locationGrandFather);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();

            int tempHeight = aThis.getMeasuredHeight();

            // Distance from the panel top to the view, minus half the height difference. For
            // example, view y=600, panel y=100, arrowHeight=120 and view height=80 give
            // 500-20=480.
            lp.height = locationNew[1] - locationGrandFather[1]
                    - (arrowHeight - tempHeight) / 2;
            contentView.setLayoutParams(lp);
        }
    }

    public void reset() {
        appItems = null;
    }

    private CoverViewContainer.AppIcon selectedIcon;

    /**
     * A null icon does nothing. The panel must be inflated before positionArrow, which reads
     * contentView and rootView, and before the show animation, which inflatePanel creates.
     */
    public void show(CoverViewContainer.AppIcon appIcon) {
        selectedIcon = appIcon;
        if (selectedIcon != null) {
            if (rootView == null) {
                inflatePanel();
            }
            
            positionArrow(appIcon.getIconView());
            
            startLoadTask();
            
            showAnimation.reset();
            rootView.clearAnimation();
            rootView.startAnimation(showAnimation);
        }
    }

    /**
     * Returns true only when a visible panel starts hiding, and callback must be set by then
     * because its onStart is called. The load task is cancelled even when the panel is not
     * visible.
     */
    final boolean dismiss() {
        if (rootView != null) {
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            rootView.clearAnimation();
            if (rootView.getVisibility() == View.VISIBLE) {
                hideAnimation.reset();
                rootView.startAnimation(hideAnimation);
                callback.onStart();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public boolean onMenuPressed() {
        // With the sort menu open, the menu key fades the menu view from alpha 1 to 0 and reports
        // the key handled while the panel stays. Otherwise the key is handled only if dismiss
        // starts hiding the panel.
        if (menuShown) {
            View menuButton = rootView.findViewById(R.id.choose_app_menu);
            menuShown = false;
            menuButton.setAlpha(1);
            menuButton.animate().setListener(new ViewHideEndListener(this, menuButton));
            menuButton.animate().alpha(0).start();
            return true;
        } else {
            return dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        reset();
    }

    @Override
    public void onResume() {
    }
    
    /**
     * Icons of the two entries that stand for a box rather than an app: the game box (dirty) and
     * the site navigation (locked). Both are the boxes' current icons on the cover.
     */
    class IconSource {
        BitmapDrawable getDirtyIcon() {
            AbstractGameBoxView box = container != null ? container.getGameBoxPage() : null;
            return toDrawable(box, R.drawable.game_box_icon);
        }

        BitmapDrawable getLockedIcon() {
            AbstractGameBoxView box = container != null ? container.getToolboxPage() : null;
            return toDrawable(box, R.drawable.game_box_icon);
        }

        /**
         * Uses the box's icon when there is a box and it supplies one, and otherwise decodes the
         * given resource. With no container, both getters fall back to that resource.
         */
        private BitmapDrawable toDrawable(AbstractGameBoxView box, int defaultIcon) {
            Bitmap icon = box != null ? box.getIcon(false) : null;
            if (icon == null) {
                icon = BitmapFactory.decodeResource(context.getResources(), defaultIcon);
            }
            return new BitmapDrawable(context.getResources(), icon);
        }
    }

    private static final int SORT_BY_FREQ = 1;
    private static final int SORT_BY_NAME = 2;
    
}
