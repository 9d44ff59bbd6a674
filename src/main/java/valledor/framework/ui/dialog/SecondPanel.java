package valledor.framework.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 对话框B的面板：选择按钮和取消按钮。
 * sizes是按480像素宽屏幕设计的11个尺寸，按当前屏幕宽度缩放：
 * {面板宽, 面板高, 选择按钮x, y, 宽, 高, 取消按钮x, y, 宽, 高, 文字大小}
 */
public final class SecondPanel extends FrameLayout {
    private ActionCallback selectCallback = null;
    private ActionCallback cancelCallback = null;

    public SecondPanel(WindowManager windowManager, Context context, int[] sizes) {
        super(context);
        int[] s = FirstPanel.scale(windowManager, sizes);
        FrameLayout board = new FrameLayout(context);
        board.setBackgroundColor(0xE0202020);
        this.addView(board, new FrameLayout.LayoutParams(s[0], s[1], Gravity.CENTER));
        FirstPanel.addButton(board, android.R.string.ok, s, 2, s[10], new View.OnClickListener() {
            public void onClick(View v) {
                if (selectCallback != null) {
                    selectCallback.call();
                }
            }
        });
        FirstPanel.addButton(board, android.R.string.cancel, s, 6, s[10], new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.call();
                }
            }
        });
    }

    public final void setSelectCallback(ActionCallback callback) {
        this.selectCallback = callback;
    }

    public final void setCancelCallback(ActionCallback callback) {
        this.cancelCallback = callback;
    }
}
