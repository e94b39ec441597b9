/*
 * Base for version-tracking items: constructing any subclass registers that instance with the
 * monitor manager for TYPE_CLOUD_DATA_VERSION, so its onEvent starts receiving version maps.
 */
package com.ixvatra.security.update.advert;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

public abstract class AdvItemBase implements MonitorListener {

	protected String version = "";

	public abstract void setVersion(String version);

	public abstract String getVersion();

	public AdvItemBase()
	{
		MonitorManager.getInstance().addListener(MonitorManager.TYPE_CLOUD_DATA_VERSION, this,
						1342177279);
	}
	
}
