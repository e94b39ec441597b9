/*
 * Process-wide singleton that hands out an ISyncIpcService proxy carried over a socket binder.
 * getService keeps the proxy while its isAvailable call answers true, and otherwise reconnects.
 * connect first asks the content provider for a type so that the provider's process opens its
 * socket. It then builds a new SocketBinderClient and proxy on the same socket name.
 */
package com.alterel.synipc;

import android.content.Context;
import android.net.Uri;

import com.drarivik.duba.socketbinder.IpcConstants;
import com.drarivik.duba.socketbinder.SocketBinderClient;
import com.ixvatra.security.MoSecurityApplication;

public class SyncIpcManager {

	public Context			context;
	private static SyncIpcManager instance;
	
	private final String serviceName = "DefendService";
	private ISyncIpcService service = null;
	private SocketBinderClient    socketClient = null;
	
	
	public SyncIpcManager(){
		context = MoSecurityApplication.getInstance();
	}
	
	public static synchronized SyncIpcManager getInstance() {
		if (instance == null) {
			instance = new SyncIpcManager();
		}
		return instance;
	}
	
	private void connect() {
		if(context!=null){
			 // querying the provider's type makes SyncIPCPrvidor open its IPC socket
			context.getContentResolver().getType(Uri.parse("content://com.alterel.provider.locker/start")); 
		}
		
		socketClient = new SocketBinderClient(IpcConstants.SOCKET_NAME);
		if(socketClient != null){			
			service = new ISyncIpcService.Stub.Proxy(socketClient);
		}
	}
	
	public synchronized ISyncIpcService getService() {	
		try {
			if (service != null) {
				if (!service.isAvailable()) {
					connect();			
				}
			} else {
				connect();			
			}
		} catch(Exception e){
			e.printStackTrace();
			connect();
		}
		return service;
	}		
}
