/*
 * Reads a process's oom_adj value from /proc/<pid>/oom_adj and parses the first line as an
 * integer.
 */
package com.alterel.func.process;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class OomAdjReader {

	public static int readOomAdj(int pid) {
		int result = 0;
		// Any failure, such as a missing file for a process that has ended or non-numeric text, is
		// swallowed and the method returns 0.
		try {
			File file = new File("/proc/" + pid + "/oom_adj");
			FileInputStream fileInputStream = new FileInputStream(file);
			DataInputStream datainputstream = new DataInputStream(fileInputStream);
			String adj;
			try {
				adj = datainputstream.readLine().trim();
			} finally {
				datainputstream.close();
			}

			result = Integer.valueOf(adj);
		} catch (Exception ex) {
		}

		return result;
	}
}
