package valledor.framework.packageutil;

import android.os.Environment;

/**
 * 
 * @desp 文件存储工具类
 * 
 */
public final class StorageUtil {

	public static boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		}
		return mExternalStorageAvailable;
	}

}
