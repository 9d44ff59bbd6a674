/*
 * Static helpers that scale pixel sizes to the screen width and build colour state drawables.
 */
package valledor.framework.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import valledor.framework.config.Logger;

public final class UiResources {
    private static Logger log = Logger.getInstance("SafRes");

    // Scales a size given for a 480 px wide screen to the current screen width
    public static int scaleForScreen(WindowManager windowManager, int size) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080 px wide display, size 48 gives 1080*48/480 = 108; integer division
        // truncates any remainder.
        return (displayMetrics.widthPixels * size) / 480;
    }

    public static StateListDrawable createStateDrawable(int[][] states, int[] colors) {
        // states and colors are parallel arrays matched by index; if their lengths differ, an
        // error is logged and null is returned.
        if (states.length == colors.length) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            for (int i = 0; i < states.length; i++) {
                stateListDrawable.addState(states[i], new ColorDrawable(colors[i]));
            }
            return stateListDrawable;
        }
        log.error("args count error");
        return null;
    }

}
