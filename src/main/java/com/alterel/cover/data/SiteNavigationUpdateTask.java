/*
 * Runnable that removeModel posts to the background thread. A model at position 0 is saved through
 * the DAO; any other model's row is deleted by its position, type and URL.
 */
package com.alterel.cover.data;

import com.alterel.dao.CheckedAppDao;
import com.alterel.dao.DaoFactory;

class SiteNavigationUpdateTask implements Runnable {

	final SiteNavigationModel model;
	final SiteNavigationManager manager;

	SiteNavigationUpdateTask(SiteNavigationManager manager, SiteNavigationModel model) {
		this.manager = manager;
		this.model = model;

	}

	@Override
	public void run() {
		CheckedAppDao dao = DaoFactory.getCheckedAppDao(manager.context);
		if (model.getPosition() == 0) {
			dao.saveModel(model);
		} else {
			dao.deleteModel(model.getPosition(), model.getType(), model.getSiteUrl());
		}
	}

}
