/*
 * Swaps the app shown in one icon slot of a CoverViewContainer for another app, using fade-out
 * animations. If the new app already sits in one of slots 0 to 6, that icon fades out as well. The
 * container is marked busy. The fade of the slot's own view carries an AppIconExchangeListener,
 * which receives both models, the disappearing view, the model list and both model indexes.
 */
package com.alterel.ui.cover;

import com.alterel.cover.data.CoverAppModel;

import java.util.List;

public class AppIconExchanger {
	protected static final String TAG = "AppIconExchangeCtrl";
	CoverViewContainer container;

	public AppIconExchanger(CoverViewContainer container) {
		this.container = container;
	}

	/**
	 * Nothing happens when the slot already holds an app with the same package name. iconIndex
	 * must be a valid index into the container's icon list, or get throws.
	 */
	public void exchangeAppIcon(int iconIndex, CoverAppModel newApp) {
		List<CoverAppModel> models = container.getAppModels();
		List<CoverViewContainer.AppIcon> appViews = container.getAppIcons();
		CoverViewContainer.AppIcon hotAppView = appViews.get(iconIndex);
		CoverAppModel origApp = hotAppView.getAppModel();
		if (!origApp.getPackageName().equals(newApp.getPackageName())) {
			final int origAppIndex = container.findAppModelIndex(origApp
					.getPackageName());
			final int appViewIndex = container.findAppIndex(newApp
					.getPackageName());
			final int newAppIndex = container.findAppModelIndex(newApp
					.getPackageName());
			CoverViewContainer.AppIcon disappearApp = null;
			// Only indexes 0 through 6 are faded here. A negative index, or one above 6, leaves
			// disappearApp null for the listener.
			if (appViewIndex >= 0 && appViewIndex <= 6) {
				disappearApp = appViews.get(appViewIndex);

				disappearApp.itemView.animate().setListener(null);
				disappearApp.itemView.animate().cancel();
				disappearApp.itemView.animate().alpha(0).setDuration(200).start();
			}

			container.setBusy(true);
			
			// The old listener is cleared before cancel so the cancel cannot reach it. The new
			// listener is attached afterwards, so it only sees the fade started below.
			hotAppView.itemView.animate().setListener(null);
			hotAppView.itemView.animate().cancel();
			hotAppView.itemView.animate().setListener(new AppIconExchangeListener(
					this, hotAppView, newApp, disappearApp, origApp,
					models, origAppIndex, newAppIndex));

			hotAppView.itemView.animate().alpha(0).setDuration(200).start();
			
		}
	}
}
