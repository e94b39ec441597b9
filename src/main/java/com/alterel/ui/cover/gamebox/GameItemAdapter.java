/*
 * Adapter for the track list: one view per game followed by a single add slot, so getCount is the
 * game count plus one and positions serve as ids. New item views get a ViewHolder and the owner's
 * item width, and those starting on screen and in the visible range fade and scale in. Each bind
 * stores the position in the holder and on the indicator tag, which ItemLongClickListener and
 * ItemClickListener read back.
 */
package com.alterel.ui.cover.gamebox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.cover.data.NavigationEntry;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.ixvatra.security.util.RomUtils;

/**
 * 游戏图标Apapter
 *
 */
class GameItemAdapter extends BaseAdapter{

	private final AbstractGameBoxView owner;
	
	GameItemAdapter(AbstractGameBoxView owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		return owner.getGameCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Callers look entries up in owner.games by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // 检查是否需要创建新ViewHolder
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(owner.context, owner.getItemLayoutRes(), null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.indicator = (ImageView) convertView.findViewById(R.id.app_hide_indicator);
			convertView.setTag(holder);
        	convertView.setLayoutParams(new LinearLayout.LayoutParams(owner.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            // Example: with itemWidth 100 px and a 360 px screen, positions 0 to 3 (offsets up to
            // 300) animate if they are also in the visible range, while 4 (offset 400) does not;
            // recycled views never animate.
            int screenOffset = owner.itemWidth * position;
            boolean offscreenAdapter = screenOffset > owner.screenWidth;
            // 初始动画
        	if (offscreenAdapter || (owner.gameList.getFirstVisiblePosition() > position
					|| owner.gameList.getLastVisiblePosition() < position)) {
                // skip invisible views
			} else {
				convertView.setAlpha(0F);
		    	ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(convertView, "alpha",  0F, 1F);
				ObjectAnimator animatorX = ObjectAnimator.ofFloat(convertView, "scaleX",  0.3F, 1F);
				ObjectAnimator animatorY = ObjectAnimator.ofFloat(convertView, "scaleY",  0.3F, 1F);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(alphaAnimator, animatorX, animatorY);
				set.setDuration(200);
				// Staggered start: position 3 begins after 150 ms and then runs 200 ms.
				set.setStartDelay(position * 50);
				set.start();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;
		holder.indicator.setTag(position);

		NavigationEntry item = null;
		boolean addNewIcon = false;
		if(position < owner.getGameCount()) {
			item = (NavigationEntry) owner.games.get(position);
		} else {
			addNewIcon = true;
		}

		boolean paddingNeeded = RomUtils.isMiui() && addNewIcon;
		// Padding is set on every bind, so a recycled view that showed the MIUI add slot loses its
		// 3 dp inset.
		int iconPadding = DisplayUtils.dpToPx(owner.context, paddingNeeded ? 3 : 0);
		holder.iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		
		int visibility;
		if(addNewIcon) {
			holder.iconView.setImageResource(R.drawable.add_game_icon);
			visibility = View.INVISIBLE;
		} else {
			holder.iconView.setImageBitmap(item.getIcon());
			// The add slot never shows a hide indicator; entries show it only in delete mode.
			visibility = owner.deleteMode ? View.VISIBLE : View.INVISIBLE;
		}
		
		holder.indicator.setVisibility(visibility);
		holder.indicator.setOnClickListener(owner.indicatorClickListener);

		return convertView;
	}
	
	
}
