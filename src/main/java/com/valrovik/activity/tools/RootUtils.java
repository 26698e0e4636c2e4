package com.valrovik.activity.tools;

import java.io.OutputStream;

/**
 * Root access of the phone.
 */
public class RootUtils {

	/** Asks for a root shell: true only when su runs and ends well. */
	public static boolean requestRootPermission() {
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStream os = process.getOutputStream();
			os.write("exit\n".getBytes());
			os.close();
			return process.waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
