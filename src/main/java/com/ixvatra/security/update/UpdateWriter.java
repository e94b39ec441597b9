package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class UpdateWriter implements ChunkConsumer {

	final UpdateCheckTask mgr;
	final FileOutputStream os;

	/**
	 * 
	 * @param os
	 *            这个文件 output stream, 用于输出下载到的数据，更新完成后调用方必须执行 os.close() 方法, 但
	 *            UpdateWriter 不会主动关闭此文件 output stream
	 */
	UpdateWriter(UpdateCheckTask mgr, FileOutputStream os) {
		this.mgr = mgr;
		this.os = os;
	}

	@Override
	public int onWrite(byte[] data, int data_len) {
		try {
			os.write(data, 0, data_len);
		} catch (final IOException e) {
			return 6;
		}
		return mgr.isCancelled() ? 2 : 0;
	}

}
