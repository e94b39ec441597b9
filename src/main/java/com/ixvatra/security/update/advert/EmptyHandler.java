/*
 * Reports an empty version and ignores every event, returning 0; the base constructor still
 * registers it.
 */
package com.ixvatra.security.update.advert;

public class EmptyHandler extends AdvItemBase {
	@Override
	public void setVersion(String version) {
	}

	@Override
	public String getVersion() {
		return "";
	}
	@Override
	public int onEvent(int nType,Object arg, Object objClass){
		
		return 0;
	}
}
