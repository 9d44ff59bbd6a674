/*
 * File helpers for deleting, copying, writing a stream to a file with a forced disk sync, and
 * setting mode 755 through a chmod process. copyFile opens the source and passes it to
 * writeStream, which first has prepareFile recreate the target as an empty file, then copies in
 * 4096-byte chunks, flushing and syncing before closing. Failures are logged or printed and
 * reported as false instead of thrown.
 */
package valledor.framework.packageutil;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import valledor.framework.config.Logger;

public final class FileUtil {
    private static Logger log = Logger.getInstance("FileUtility");
    private static final Pattern SAFE_PATH_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    public static boolean deleteFile(File file) {
        // Null yields false, a file that does not exist counts as already deleted and yields true,
        // and otherwise the result of File.delete is returned.
        return file == null ? false : !file.exists() ? true : file.delete();
    }

    public static boolean copyFile(File src, File dst) {
        boolean copied = false;
        if (!(src == null || dst == null)) {
            try {
                InputStream ins = new FileInputStream(src);
                try {
                    copied = writeStream(ins, dst);
                } finally {
                    // Closing in finally releases the source even when writeStream fails.
                    ins.close();
                }
            } catch (IOException e) {
                Log.e("FileUtility", "SAF-A Exception:516002");
                copied = false;
            }
        }
        return copied;
    }

    private static boolean syncStream(FileOutputStream stream) {
        if (stream != null) {
            try {
                // sync forces buffered bytes down to the storage device; a null stream is treated
                // as success.
                stream.getFD().sync();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public static boolean writeStream(InputStream in, File dst) {
        if (in == null || prepareFile(dst) == null) {
            return false;
        }
        byte[] buffer = new byte[4096];
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                while (true) {
                    int len = in.read(buffer);
                    if (len < 0) {
                        // read returns -1 at end of input; the finally block still flushes, syncs
                        // and closes before true is returned.
                        return true;
                    }
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Log.e("FileUtility", "SAF-A Exception:516002");
            } finally {
                // Flush and sync to disk before closing; failures here fall to the outer handler
                out.flush();
                syncStream(out);
                out.close();
            }
        } catch (IOException e2) {
            Log.e("FileUtility", "SAF-A Exception:516002");
        }
        // Reached only after an IOException while copying or while flushing and closing.
        return false;
    }

    public static boolean chmod(String path) {
        try {
            // waitFor blocks until the process ends, and its exit code is not checked.
            Runtime.getRuntime().exec(new String[]{"chmod", "755", path}).waitFor();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static File prepareFile(File f) {
        boolean isFileCreated = false;
        if (f == null) {
            return null;
        }
        if (f.exists()) {
            // An existing file is removed so createNewFile, which returns false for an existing
            // file, can create a fresh empty one.
            f.delete();
        } else if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try {
            isFileCreated = f.createNewFile();
        } catch (IOException e) {
            Log.e("FileUtility", "SAF-A Exception:516001");
        }
        if (!isFileCreated) {
            return null;
        }
        return f;
    }
}
