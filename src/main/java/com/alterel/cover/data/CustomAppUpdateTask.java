/*
 * Runnable that applyUpdateInfos posts to the manager's handler thread. For each entry, in order,
 * it stores the package name with its version code and then saves the package's flag with prot set
 * to false.
 */
package com.alterel.cover.data;

class CustomAppUpdateTask implements Runnable {

	final CustomAppUpdateInfos infos;
	final CustomAppUpdateManager owner;

	CustomAppUpdateTask(CustomAppUpdateManager manager,
			CustomAppUpdateInfos infos) {
		this.owner = manager;
		this.infos = infos;
	}

	@Override
	public void run() {
		int count = infos.getCount();
		for (int i = 0; i < count; i++) {
			owner.saveEntry(infos.getPackageName(i), infos.getVersionCode(i));
			owner.saveFlag(infos.getPackageName(i), false);
		}
	}
}
