package valledor.framework.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import valledor.framework.config.Logger;

public final class UiResources {
    private static Logger log = Logger.getInstance("SafRes");

    // Scales a size given for a 480 px wide screen to the current screen width
    public static int scaleForScreen(WindowManager windowManager, int i) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.widthPixels * i) / 480;
    }

    public static StateListDrawable createStateDrawable(int[][] iArr, int[] iArr2) {
        if (iArr.length == iArr2.length) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            for (int i = 0; i < iArr.length; i++) {
                ColorDrawable colorDrawable = new ColorDrawable(iArr2[i]);
                stateListDrawable.addState(iArr[i], colorDrawable);
            }
            return stateListDrawable;
        }
        log.error("args count error");
        return null;
    }

}
