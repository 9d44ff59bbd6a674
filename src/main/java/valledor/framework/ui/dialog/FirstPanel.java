package valledor.framework.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 对话框A的面板：确认按钮和关闭按钮。
 * sizes是按480像素宽屏幕设计的12个尺寸，按当前屏幕宽度缩放：
 * {面板宽, 面板高, 确认按钮x, y, 宽, 高, 关闭按钮x, y, 宽, 高, 确认文字大小, 关闭文字大小}
 */
public final class FirstPanel extends FrameLayout {
    private final FrameLayout board;
    private Callback confirmCallback = null;
    private Callback dismissCallback = null;

    public FirstPanel(WindowManager windowManager, Context context, int[] sizes) {
        super(context);
        int[] s = scale(windowManager, sizes);
        this.board = new FrameLayout(context);
        this.board.setBackgroundColor(0xE0202020);
        this.addView(this.board, new FrameLayout.LayoutParams(s[0], s[1], Gravity.CENTER));
        addButton(this.board, android.R.string.ok, s, 2, s[10], new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.call();
                }
            }
        });
        addButton(this.board, android.R.string.cancel, s, 6, s[11], new View.OnClickListener() {
            public void onClick(View v) {
                if (dismissCallback != null) {
                    dismissCallback.call();
                }
            }
        });
    }

    static int[] scale(WindowManager windowManager, int[] sizes) {
        int[] s = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            s[i] = UiResources.scaleForScreen(windowManager, sizes[i]);
        }
        return s;
    }

    // 在面板上按s[at..at+3]（x, y, 宽, 高）放置一个按钮
    static Button addButton(FrameLayout board, int text, int[] s, int at, int textSize, View.OnClickListener listener) {
        Button button = new Button(board.getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackground(UiResources.createStateDrawable(new int[][] { { android.R.attr.state_pressed }, {} },
                new int[] { 0xFF1B5E20, 0xFF43A047 }));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(s[at + 2], s[at + 3]);
        lp.leftMargin = s[at];
        lp.topMargin = s[at + 1];
        button.setOnClickListener(listener);
        board.addView(button, lp);
        return button;
    }

    public final void setConfirmCallback(Callback callback) {
        this.confirmCallback = callback;
    }

    public final void setDismissCallback(Callback callback) {
        this.dismissCallback = callback;
    }

    public final boolean isReady() {
        return this.board.isShown();
    }
}
