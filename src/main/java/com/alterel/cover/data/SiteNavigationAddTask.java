/*
 * Runnable that addModel posts to the background thread. A pinned model has its saved row with
 * position 0 and type 0 for its URL deleted; any other model is saved through the DAO.
 */
package com.alterel.cover.data;

import com.alterel.dao.CheckedAppDao;
import com.alterel.dao.DaoFactory;

class SiteNavigationAddTask implements Runnable {

	final SiteNavigationModel model;
	final SiteNavigationManager manager;

	SiteNavigationAddTask(SiteNavigationManager manager, SiteNavigationModel model) {
		this.manager = manager;
		this.model = model;
	}

	@Override
	public void run() {
		CheckedAppDao dao = DaoFactory.getCheckedAppDao(manager.context);
		if (model.isPinned()) {
			dao.deleteModel(0, 0, model.getSiteUrl());
		} else {
			dao.saveModel(model);
		}

	}

}
