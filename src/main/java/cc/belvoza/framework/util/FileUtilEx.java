/*
 * True when a file or directory exists at the path.
 */
package cc.belvoza.framework.util;

import java.io.File;

public class FileUtilEx {

	public static boolean isExist(String path) {
		return new File(path).exists();
	}
}
