/*
 * Loads the native SAF library once, when the class is initialized, and skips loading when
 * Constants.forceUpdate is set. A link failure is logged and leaves loaded false.
 */
package valledor.framework.jni;

import android.util.Log;
import valledor.framework.config.Constants;

public final class NativeLoader {
    static private boolean loaded = false;

    static {
        try {
            if(!Constants.forceUpdate){
                java.lang.System.loadLibrary("SAF");
                loaded = true;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e("SAF_Jni", "SAF-A Exception:515001");
        }
    }
}
