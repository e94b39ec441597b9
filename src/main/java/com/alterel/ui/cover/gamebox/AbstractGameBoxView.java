/*
 * Shows a horizontal track of game entries on top of a cover layout, loads the entries through an
 * IPC binder via the subclass's loadItems, and builds the box icon from the first entry. The track
 * view is inflated once and reused; show attaches it to the parent's cover_layout and release
 * detaches it. Reloads run under this object's lock and hand a new list to GameListUpdater on the
 * main looper, which swaps games, rebinds the adapter and reports onIconChanged. Long clicks
 * toggle delete mode, in which the adapter shows hide indicators and indicator taps open a confirm
 * dialog.
 */
package com.alterel.ui.cover.gamebox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.cover.data.NavigationEntry;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.ui.cover.CoverDialog;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;
import com.alterel.ui.cover.listeners.LifecycleListener;
import com.ixvatra.security.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏盒子视图基类
 *
 */
public abstract class AbstractGameBoxView implements LifecycleListener, Expandable, BackHandler {

	public static final String TAG = CoverGameBoxView.class.getSimpleName();

    // 透明度最大值
    public static final float FULL_ALPHA = 1F;
    private final static int MAX_COLUMNS = 4;
    // 上下文
	protected Context context;
    // 侧边栏容器
	protected ViewGroup container;
    // 滑轨视图
	protected View trackView;
    /**
     * Child of the track that receives the blur background in setBlurBackground.
     */
    protected View trackContainer;
    // 拖拽占位View
	protected View dragDummyView;
    // 侧边栏卡片列表
	protected HorizontalListView gameList;
    // 滑轨背景阴影
	protected View maskView;
    /**
     * Same view as dragDummyView, since both are looked up by drag_dummy_view; a tap on it
     * releases the track.
     */
    protected View dragDummyTarget;
    // 滑轨卡片列表容器
	protected List games;
	
	/**
	 * Created on the first getFlyView call and reused after that.
	 */
	private View cachedItemView;
	
	/**
	 * Set true by show and cleared by each long click that toggles delete mode.
	 */
	protected boolean refreshPending;
	/**
	 * While true, the adapter shows hide indicators on entries, grid taps on entries are ignored,
	 * and indicator taps open the hide dialog.
	 */
	protected boolean deleteMode;

	/**
	 * Item size in pixels from dimension resources; the adapter uses itemWidth for each item's
	 * width and, together with screenWidth, to decide which new items animate in.
	 */
	protected int itemWidth;
	protected int itemHeight;
    protected int screenWidth;

    // 临时列表
	protected ArrayList tempList;
	/**
	 * Cached box icon built by getIcon; null means it must be rebuilt, which getIcon(true) and
	 * updateEntry force.
	 */
	protected Bitmap boxIcon;

	/**
	 * Source the subclass loads games through; reload does nothing while it is null.
	 */
	protected CoverIpcBinder ipcBinder;
	GameBoxListener listener;
	/**
	 * Most recent hide confirm dialog; the cancel listener hides this instance.
	 */
	CoverDialog hideDialog;
	private Vibrator vibrator;

    // 游戏盒子事件监听器
	GameBoxStatsListener statsListener;
	
	public void setStatsListener(GameBoxStatsListener listener) {
		this.statsListener = listener;
	}

	private OnLongClickListener longClickListener = new ItemLongClickListener(this);
	OnClickListener indicatorClickListener = new ItemClickListener(this);
	/**
	 * Field initializers run before the constructor body, so the adapter already exists when the
	 * constructor's initTrackView hands it to the list.
	 */
	BaseAdapter adapter = new GameItemAdapter(this);
    /**
     * Wait 0 ms, vibrate 50 ms, pause 0 ms; vibrate passes repeat -1, so the pattern plays once.
     */
    private long[] vibratePattern = new long[] {0, 50, 0};
	
	/**
	 * Later calls return the same view, so this never returns null; its indicator starts hidden.
	 */
	public View getFlyView() {
		if(cachedItemView == null) {
			// The ViewHolder tag lets ItemLongClickListener read a position from this view as it
			// does from adapter items; holder.position keeps its default 0 here.
			ViewHolder holder = new ViewHolder();
			cachedItemView = View.inflate(context, getItemLayoutRes(), null);
			holder.iconView = (ImageView) cachedItemView.findViewById(R.id.app_icon);
			holder.indicator = (ImageView) cachedItemView.findViewById(R.id.app_hide_indicator);
			holder.indicator.setVisibility(View.GONE);
			cachedItemView.setTag(holder);
		}
		return cachedItemView;
	}
	
	public void setIpcBinder(CoverIpcBinder ipcBinder) {
		this.ipcBinder = ipcBinder;
	}

	/**
	 * Builds the track once the listener is set, and loads the games when the binder is already
	 * connected; otherwise the first load waits for the binder.
	 */
	public void init() {
		initTrackView();
		// Without a binder, games stays null until a reload runs after setIpcBinder.
		if (ipcBinder != null) {
			reload();
		}
	}

	/**
	 * Shows or hides the track while it is attached; hiding also hides the fly copy of an item.
	 * A detached track is left as it is.
	 */
	public void setVisible(boolean visible) {
		if (trackView != null && trackView.getParent() != null) {
			trackView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
		if (!visible && cachedItemView != null) {
			cachedItemView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Puts entry in place of the game with the same title (ignoring case). The list is swapped on
	 * the main looper, as reload does; an unknown title changes nothing.
	 */
	public synchronized void updateEntry(NavigationEntry entry) {
		if (entry == null || games == null || TextUtils.isEmpty(entry.getTitle())) {
			return;
		}
		// Works on a copy so the live list, which the adapter reads on the main thread, changes
		// only when GameListUpdater swaps it in; every entry with a matching title is replaced,
		// not just the first.
		List updated = new ArrayList(games);
		boolean found = false;
		for (int i = 0; i < updated.size(); i++) {
			String title = ((NavigationEntry) updated.get(i)).getTitle();
			if (entry.getTitle().equalsIgnoreCase(title)) {
				updated.set(i, entry);
				found = true;
			}
		}
		if (found) {
			// Clearing the cached icon makes the next getIcon compose it from the updated entries.
			boxIcon = null;
			new Handler(context.getMainLooper()).post(new GameListUpdater(this, updated));
		}
	}
	
	public AbstractGameBoxView(Context context) {
		this.context = context;
		tempList = new ArrayList();

		// Builds the track at once; the later calls from init and show find it and reuse it.
		initTrackView();
        Resources resources = this.context.getResources();
        screenWidth = resources.getDisplayMetrics().widthPixels;
        itemWidth = resources.getDimensionPixelSize(R.dimen.game_item_width);
        itemHeight = resources.getDimensionPixelSize(R.dimen.game_item_height);
	}
	
	public boolean isDeleteMode() {
		return deleteMode;
	}
	
	/**
	 * Compares a fresh load with the current list, first by size and then title by title, ignoring
	 * case; a pair where either title is empty counts as equal. Example: old [A, B] and new [a, B]
	 * are equal, so the new list is cleared and dropped; new [A, C], or any list of three, posts a
	 * GameListUpdater.
	 */
	public synchronized void reload() {
		// 数据为空检查
		if(ipcBinder == null) {
			return;
		}
		// 数据未加载先加载
		if(games == null) {
			// The first load is stored directly, without rebinding the adapter or notifying the
			// listener.
			games = loadItems();
			return;
		}
		// 执行同步
		List refreshed = loadItems();
		if(refreshed == null) {
			return;
		}
		boolean equals = true;
		// 长度检查
		if(refreshed.size() != games.size()) {
			equals = false;
		} else {
            // 单项比较
            for (int i = 0; i < games.size(); i++) {
                String oldTitle = ((NavigationEntry)games.get(i)).getTitle();
                String newTitle = ((NavigationEntry)refreshed.get(i)).getTitle();
                if (!TextUtils.isEmpty(oldTitle) && !TextUtils.isEmpty(newTitle) && !oldTitle.equalsIgnoreCase(newTitle)) {
                    equals = false;
                    break;
                }
            }
		}
		// 若不相等刷新
		if(!equals) {
			// The swap runs on the main looper; GameListUpdater takes this object's lock, so it
			// waits until this synchronized call has returned.
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new GameListUpdater(this, refreshed));
		} else {
			// Only the freshly loaded list is cleared; games is left as it is.
			refreshed.clear();
		}
	}
	
	/**
	 * A changed list from reload is swapped in later on the main looper, so the answer reflects
	 * games as it stands now, except on the first load, which is stored right away.
	 */
	public synchronized boolean hasIcon() {
		reload();
		return (games != null && games.size() != 0);
	}
	
	public void setBoxListener(GameBoxListener listener) {
		this.listener = listener;
	}
	
	private void notifyShow() {
		if(listener != null) {
			listener.onOpen();
		}
	}
	
	private void notifyHide() {
		if(listener != null) {
			listener.onClose();
		}
	}
	
	final void notifyRefresh() {
		if(listener != null) {
			listener.onIconChanged();
		}
	}

    protected int getItemPadding() {
        if (RomUtils.isMiui()) {
            return 0;
        } else {
            return DisplayUtils.dpToPx(context, 2F);
        }
    }

    /**
     * Inset of the game icon inside the box icon: 3 dp on MIUI, 4 dp elsewhere.
     */
    protected int getIconPadding() {
        return RomUtils.isMiui() ? DisplayUtils.dpToPx(context, 3F) : DisplayUtils.dpToPx(context, 4F);
    }

	/**
	 * Draws the base resource unscaled at the origin, then the first entry's icon inset by the
	 * icon padding and scaled uniformly so its width equals size minus twice the padding. Example:
	 * size 48 px and padding 4 px give iconSize 40; an 80 px wide icon is scaled by 0.5 and drawn
	 * at (4, 4). An empty list yields the base image alone.
	 */
	protected Bitmap createIconBitmap(List resources, int baseIcon) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
        int padding = getIconPadding();
		int iconSize = size - padding * 2;
		
		Bitmap baseBitmap = BitmapFactory.decodeResource(context.getResources(), baseIcon);
		canvas.drawBitmap(baseBitmap, 0, 0, paint);
		// The matrix only scales, so shifting the canvas is what places the icon at the padding
		// offset.
		canvas.translate(padding, padding);
		
		// 仅绘制第一个游戏的图标
		if(resources.size() > 0) {
	    	Bitmap icon = ((NavigationEntry)resources.get(0)).getIcon();
	    	float scale = (float)iconSize / (float)icon.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			canvas.drawBitmap(icon, matrix, paint);
		}
		
		return bitmap;
	}
	
	/**
	 * With no games, the cache is cleared and the default box icon is decoded anew on each call;
	 * otherwise the composite on empty_box_icon is built once and reused until refresh is true or
	 * updateEntry clears it.
	 */
	public Bitmap getIcon(boolean refresh) {
		if(refresh) {
			boxIcon = null;
		}

		if (games == null || games.size() == 0) {
            boxIcon = null;
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.game_box_icon);
        } else {
            synchronized (games) {
                // Checked again inside the lock so that callers racing here build only one
                // composite.
                if (games != null && games.size() != 0 && boxIcon == null) {
                    boxIcon = createIconBitmap(games, R.drawable.empty_box_icon);
                }
            }
        }
		return boxIcon;
	}
	
	/**
	 * Resets delete mode, attaches the track to the cover_layout inside parent if it is detached,
	 * and keeps parent as container for the hide dialog. The track is added invisible and made
	 * visible only after it is placed at y, so it never appears at its old spot. The stats count
	 * comes from the adapter and so includes the add slot: three games report 4.
	 */
	public synchronized void show(int y, View parent, int srcType) {
		initTrackView();
		deleteMode = false;
		refreshPending = true;

		if(trackView != null && trackView.getParent() == null) {
			container = (ViewGroup) parent;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			trackView.setVisibility(View.INVISIBLE);
			ViewGroup parentView = (ViewGroup)container.findViewById(R.id.cover_layout);
			parentView.addView(trackView, params);
		}

        adapter.notifyDataSetChanged();
        // The mask starts hidden; TrackViewListener shows it again once a hide dialog is hidden.
        maskView.setVisibility(View.GONE);

        trackView.setY(y);
        trackView.setVisibility(View.VISIBLE);
        notifyShow();

        if (statsListener != null) {
            statsListener.onShown(srcType, adapter.getCount());
        }
	}
	
	@Override
	public void collapse() {
		// Does nothing unless the track is visible, so a repeated call reports no second
		// dismissal.
		if(trackView == null || trackView.getVisibility() != View.VISIBLE) {
			return;
		}
		trackView.setVisibility(View.INVISIBLE);
		if(statsListener != null) {
			statsListener.onDismissed();
		}
		release();
	}
	
	@Override
    public void expand() {
	}
	
	@Override
	public boolean isExpanded() {
		return isShowing();
	}
	
	public boolean isShowing() {
		// A hidden or detached track counts as not showing; isExpanded and onMenuPressed rely on
		// this.
		return (trackView != null && trackView.getParent() != null && trackView.getVisibility() == View.VISIBLE);
	}

	/**
	 * Detaches an attached track, scrolls its list back to the start and tells the listener
	 * onClose; a track that is already detached triggers no callback.
	 */
	public final synchronized void release() {
		if(trackView != null && trackView.getParent() != null) {
			trackView.setVisibility(View.INVISIBLE);
			Class<?> clazz = ViewGroup.class;
			ViewParent p = trackView.getParent();
			if(clazz.isInstance(p)) {
				((ViewGroup)p).removeView(trackView);
				gameList.scrollTo(0);
			}
			notifyHide();
			System.gc();
		}
	}
	
	final int getGameCount() {
		return (games != null ? games.size() : 0);
	}
	
	/**
	 * The constructor, init and show all call this; a non-null trackView makes every call after
	 * the first do nothing.
	 */
	private void initTrackView() {
		if(trackView == null) {
			trackView = View.inflate(context, R.layout.cover_game_track, null);
			trackContainer = trackView.findViewById(R.id.track_container);
			dragDummyView = trackView.findViewById(R.id.drag_dummy_view);
			ImageView icon = (ImageView) dragDummyView.findViewById(R.id.app_icon);
			icon.setImageResource(R.drawable.game_box_icon);
			gameList = (HorizontalListView)trackView.findViewById(R.id.game_list);
			gameList.setAdapter(adapter);
			gameList.setOnItemClickListener(new GridItemClickListener(this));
			gameList.setOnItemLongClickListener(new GridItemLongClickListener(this));
			maskView = trackView.findViewById(R.id.mask);
			dragDummyTarget = trackView.findViewById(R.id.drag_dummy_view);
			dragDummyTarget.setOnClickListener(new TrackDummyClickListener(this));
			dragDummyTarget.setSoundEffectsEnabled(false);
		}
	}
	
	/**
	 * Builds a confirm dialog on the container's cover_layout whose message is the subclass's hint
	 * filled with the entry's URL; confirm hides the game through HideGameClickListener, and
	 * cancel only hides the dialog. Returns early before show has set container, and any exception
	 * while building leaves hideDialog null so nothing is shown.
	 */
	void showHideDialog(int position) {
		NavigationEntry item = (NavigationEntry) games.get(position);
		if(container == null || item == null) {
			return;
		}
		try {
			String formatText = context.getString(getHideHintRes(), item.getUrl());
			hideDialog = new CoverDialog(context, container.findViewById(R.id.cover_layout));
			hideDialog.setCancelable(true);
			hideDialog.setMessageText(formatText);
			hideDialog.setPositiveButton(R.string.game_box_hide_ok, new HideGameClickListener(this, item));
			hideDialog.setNegativeButton(R.string.game_box_hide_cancel, new HideCancelClickListener(this));
			hideDialog.setCallback(new TrackViewListener(this));
		} catch(Exception e) {
			e.printStackTrace();
			hideDialog = null;
		}

		if(hideDialog != null) {
			hideDialog.show();
		}
	}
	
	/**
	 * A null drawable leaves the current background in place; a non-null one also restores full
	 * opacity.
	 */
	public synchronized void setBlurBackground(BitmapDrawable drawable) {
		if(drawable != null) {
			trackContainer.setAlpha(FULL_ALPHA);
			trackContainer.setBackgroundDrawable(drawable);
		}
	}

    /**
     * Looks up the vibrator service once and keeps it; if the service is absent, nothing vibrates.
     */
    final void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(vibratePattern, -1);
        }
    }
	
	@Override
	public void onIntent(Intent intent) {
		
	}
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onStop() {
		// getFlyView never returns null, so the first stop also inflates the fly view.
		if(getFlyView() != null) {
			getFlyView().setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onResume() {
		
	}
	
	@Override
	public boolean onMenuPressed() {
		// An open track is closed and the key is consumed; otherwise the key passes on.
		boolean handlered = false;
		if(isExpanded()) {
			collapse();
			handlered = true;
		}
		return handlered;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	/**
	 * Composes the first game's icon over the black background resource on every call, with no
	 * caching; returns null when there are no games.
	 */
	public Bitmap getBlackBackground() {
		if (games != null && games.size() != 0) {
            synchronized (games) {
                if (games != null && games.size() != 0) {
                    return createIconBitmap(games, R.drawable.gamebox_black_bg);
                }
            }
        }
		return null;
	}
	
	/**
	 * May return null. reload then keeps the current list.
	 */
	public abstract List loadItems();
	
	/**
	 * Layout for each item view, used by the adapter and getFlyView; it must contain app_icon and
	 * app_hide_indicator.
	 */
	protected abstract int getItemLayoutRes();
	public abstract void launch(NavigationEntry item, long launchTime, Runnable callback);
	public abstract void hideGame(NavigationEntry item);
	public abstract void openSettings();
	/**
	 * String resource formatted with the entry's URL in showHideDialog.
	 */
	protected abstract int getHideHintRes();

}
