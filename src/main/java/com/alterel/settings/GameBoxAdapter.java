/*
 * Adapts a list of app filter models to the game box grid. Each cell shows the app label from
 * LabelNameCache, the icon from PackageManager and a checked or unchecked mark taken from the
 * model. The item click listener also reads the tapped model through getModel.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;

import java.util.List;

class GameBoxAdapter extends BaseAdapter {
    private List  models ;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    final GameBoxSettingActivity activity;
    @Override
	public Object getItem(int position) {
    	return getModel(position);
    }
    public GameBoxAdapter(GameBoxSettingActivity activity,Context context,List  list){
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        models = list;
    }
   
    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    public AppFileterModel getModel(int position) {
    	// Returns null when there is no list or the position is at or past its end; for example,
    	// position 3 of a three-item list gives null.
    	if (models != null && models.size() > position) {
            return (AppFileterModel) models.get(position);
    	}
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameBoxViewHolder viewHolder = null;
        // A new cell is inflated when there is no recycled view or the recycled view carries no
        // holder tag; otherwise the holder is read back from the tag.
        if(convertView == null || convertView.getTag() == null){
        	convertView = inflater.inflate(R.layout.cover_setting_game_box_item,null,false);
            viewHolder = new GameBoxViewHolder(this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.check = (ImageView)convertView.findViewById(R.id.app_check);
        }else {
            viewHolder = (GameBoxViewHolder) convertView.getTag();
        }
        AppFileterModel model = getModel(position);
        if(model!=null){
            String packageName = model.getPackageName();
            // A cell whose model is missing or has an empty package name is returned without its
            // views being filled.
            if(!TextUtils.isEmpty(packageName)){
                viewHolder.name.setText(LabelNameCache.getInstance().getLabelAuto(packageName, null));

                Drawable iconDrawable = null;
                // If the package is not installed, the lookup throws, the stack trace is printed
                // and the icon view keeps whatever image it already had.
                try {
                    iconDrawable = packageManager.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (iconDrawable != null) {
                    viewHolder.icon.setImageDrawable(iconDrawable);
                }
                viewHolder.check.setImageResource(model.isChecked()?R.drawable.game_checked:R.drawable.game_unchecked);
            }
        }
        return convertView;
    }

}
