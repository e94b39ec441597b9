package com.alterel.settings;

import android.os.AsyncTask;

import com.alterel.common.SizeCallback;
import com.alterel.util.FileOps;
import com.alterel.util.PathManager;

import java.io.File;

/**
 * 异步获取size数据
 * 
 */
public class GetSizeAsyncTask extends AsyncTask {
	private SizeCallback resultCallback;
	
	public SizeListener listener;
	
	public void setListener(SizeListener l){
		listener=l;
	}

	public GetSizeAsyncTask(SizeCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Callers must pass a String[] whose first element is the package name; any other array
		// type fails this cast.
		return computeSize((String[])params);
	}
	
	protected Void computeSize(String... pkg) {
		String packageName = pkg[0];
		// Only slots 0 and 2 are summed; slot 1 stays zero.
		long[] result = new long[3];

		accumulateSize(result, packageName);
		
		// The callback runs on the background thread, not the UI thread.
		resultCallback.onResult(result);
		
		if (listener!=null){
			listener.onFinished();
		}
		
		return null;
	}

	
	
	/**
	 * 统计相应包名的资源文件大小，结果放入result数组中
	 * 
	 * @param result
	 * @param packageName
	 */
	private void accumulateSize(long[] result, String packageName) {
		File srcDirs = PathManager.getInstance().getPackageFolder(packageName);
		long[] data = new long[3];
		FileOps.scanSize(srcDirs.getPath(), data, null);
		result[0] += data[0];
		result[2] += data[2];

		String[] childPkgs = PathManager.getInstance().getChildNames(packageName);
		if (childPkgs != null) {
			// Each child name is resolved under the root folder and its sizes are added to the
			// same totals.
			for (String pkg : childPkgs) {
				File file = new File(PathManager.getInstance()
						.getRootFolder(), pkg);
				long[] cacheData = new long[3];
				FileOps.scanSize(file.getPath(), cacheData, null);
				result[0] += cacheData[0];
				result[2] += cacheData[2];
			}
		}
	}
}
