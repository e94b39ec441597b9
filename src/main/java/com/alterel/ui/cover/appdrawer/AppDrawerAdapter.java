package com.alterel.ui.cover.appdrawer;

import android.content.Context;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.func.cache.ImageLoader;
import com.alterel.func.cache.ImageSource;
import com.alterel.locker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One list row per LetterSection, each row showing up to four cells. A section's hidden header
 * item fills the first cell with its letter (or the recent / other icon); the other items are
 * apps with icon and label. A tap launches the app, a long press asks the listener whether the
 * app can be selected.
 */
public class AppDrawerAdapter extends BaseAdapter {
    private static final int[] CELL_LAYOUT_IDS = new int[]{R.id.app_layout1, R.id.app_layout2,
            R.id.app_layout3, R.id.app_layout4};
    private static final int[] CELL_ICON_IDS = new int[]{R.id.app_icon1, R.id.app_icon2,
            R.id.app_icon3, R.id.app_icon4};
    private static final int[] CELL_NAME_IDS = new int[]{R.id.app_name1, R.id.app_name2,
            R.id.app_name3, R.id.app_name4};

    private final Context context;
    private final LayoutInflater inflater;
    private List items = new ArrayList<LetterSection>();
    private AppDrawerItemListener itemListener;

    public AppDrawerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given, not copied; a null list empties the adapter.
     */
    public void setItems(List items) {
        this.items = items != null ? items : new ArrayList<LetterSection>();
    }

    public void setItemListener(AppDrawerItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section letters of rows first to first + count - 1, for the side bar's highlight.
     */
    public ArraySet getLetters(int first, int count) {
        ArraySet<Character> letters = new ArraySet<Character>();
        for (int i = Math.max(0, first); i < first + count && i < items.size(); i++) {
            letters.add(((LetterSection) items.get(i)).getLetter());
        }
        return letters;
    }

    /**
     * The first row of the letter's section, or -1 when no row has it.
     */
    public int findPositionForLetter(char letter) {
        for (int i = 0; i < items.size(); i++) {
            if (((LetterSection) items.get(i)).getLetter() == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AppItemViewHolder[] holders;
        if (row == null) {
            row = inflater.inflate(R.layout.locker_app_drawer_item, parent, false);
            holders = new AppItemViewHolder[CELL_LAYOUT_IDS.length];
            View divider = row.findViewById(R.id.app_drawer_divider);
            for (int i = 0; i < holders.length; i++) {
                AppItemViewHolder holder = new AppItemViewHolder();
                holder.rowLayout = (LinearLayout) row.findViewById(CELL_LAYOUT_IDS[i]);
                holder.icon = (ImageView) row.findViewById(CELL_ICON_IDS[i]);
                holder.titleView = (TextView) row.findViewById(CELL_NAME_IDS[i]);
                if (i == 0) {
                    // Only the first cell can hold a section header.
                    holder.subtitleView = (TextView) row.findViewById(R.id.app_category_tv);
                    holder.checkIcon = (ImageView) row.findViewById(R.id.app_category_iv);
                }
                holder.divider = divider;
                holder.clickListener = new AppDrawerOnClickListener();
                holder.rowLayout.setOnClickListener(holder.clickListener);
                holder.rowLayout.setOnLongClickListener(holder.clickListener);
                holders[i] = holder;
            }
            row.setTag(holders);
        } else {
            holders = (AppItemViewHolder[]) row.getTag();
        }

        LetterSection section = (LetterSection) getItem(position);
        List sectionItems = section.getItems();
        if (holders[0].divider != null) {
            // A line above each section except the first.
            holders[0].divider.setVisibility(section.isVisible() && position > 0 ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < holders.length; i++) {
            AppItemViewHolder holder = holders[i];
            if (sectionItems == null || i >= sectionItems.size()) {
                holder.clickListener.bind(section.getLetter(), null);
                holder.rowLayout.setVisibility(View.INVISIBLE);
                continue;
            }
            AppItemInfo item = (AppItemInfo) sectionItems.get(i);
            holder.clickListener.bind(section.getLetter(), item);
            holder.rowLayout.setVisibility(View.VISIBLE);
            if (item.isHidden()) {
                bindHeader(holder, section.getLetter(), item);
            } else {
                bindApp(holder, item);
            }
        }
        return row;
    }

    private void bindHeader(AppItemViewHolder holder, char letter, AppItemInfo item) {
        holder.icon.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.rowLayout.setClickable(false);
        holder.rowLayout.setLongClickable(false);
        int iconRes = 0;
        if (letter == AppDrawerController.RECENT_SECTION) {
            iconRes = R.drawable.locker_appbox_icon_recent_normal;
        } else if (letter == AppDrawerController.OTHER_SECTION) {
            iconRes = R.drawable.locker_appbox_icon_wildcard_normal;
        }
        if (holder.checkIcon != null) {
            holder.checkIcon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
            if (iconRes != 0) {
                holder.checkIcon.setImageResource(iconRes);
            }
        }
        if (holder.subtitleView != null) {
            holder.subtitleView.setVisibility(iconRes == 0 ? View.VISIBLE : View.GONE);
            holder.subtitleView.setText(item.getTitle());
        }
    }

    private void bindApp(AppItemViewHolder holder, AppItemInfo item) {
        if (holder.subtitleView != null) {
            holder.subtitleView.setVisibility(View.GONE);
        }
        if (holder.checkIcon != null) {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.icon.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(item.getTitle());
        holder.rowLayout.setClickable(true);
        holder.rowLayout.setLongClickable(true);
        ImageLoader.getInstance().display(holder.icon, item.getAppId(), ImageSource.INSTALLED_APK);
    }

    /**
     * Sends a cell's tap (and long press) to the item listener with the cell's section letter.
     */
    class AppDrawerOnClickListener implements View.OnClickListener, View.OnLongClickListener {
        private char letter;
        private AppItemInfo item;

        void bind(char letter, AppItemInfo item) {
            this.letter = letter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null && item != null && !item.isHidden()) {
                itemListener.onSectionItem(letter, item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemListener != null && item != null && !item.isHidden()) {
                return itemListener.isItemSelectable(item);
            }
            return false;
        }
    }
}
