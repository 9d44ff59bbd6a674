/*
 * Draws and advances a stage that also plays a screen transition chosen by mode. Mode 0 is none,
 * and modes 1 and 2 start the inherited shake. Modes 3 and 4 move black bars in from the top and
 * bottom or back out. Modes 5 and 6 fill the view with an alpha that rises to 255 or falls to 0.
 * setParams picks the mode, the step per frame and the frame limit. reset prepares offset, and
 * update advances one frame, returning false when finished. draw paints the stage and then the
 * effect sized by offset.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.map.TileMap;
import com.talvotra.platform.render.RenderTarget;

public final class TransitionScene
    extends SpriteManager {

    // 过渡画面方式
    private byte mode;
    // 动画速度参数
    private short speed;
    // 该动画持续时间
    private short duration;

    // 动画偏移量
    private int offset;
    // 经过的时间
    private int elapsed;

    public TransitionScene(Scene s, SceneManager p) {
        super(s, p);
    }

    /**
     * 设置参数
     * 
     * @param m 过渡方式
     * @param s 速度
     * @param dur 持续时间
     */
    public final void setParams(byte m, short s, short dur) {
        mode = m;
        speed = s;
        duration = dur;
    }

    /**
     * 绘制过渡动画
     */
    @Override
    public final void draw(RenderTarget g) {
        // Mode 0 sets the batch colour and, having no break, falls through to the plain stage
        // draw.
        switch (mode) {
        case 0: {
            g.setBatchColor(0xffffffff);
        }
        default:
        case 1:
        case 2: {
            super.draw(g);
            break;
        }
        case 3:
        case 4: {
            // 上下遮挡条
            super.draw(g);
            // Each bar is offset pixels tall. When offset reaches half the view height, the bars
            // meet and cover the view.
            g.setColor(0xff000000);
            int w = TileMap.getViewWidth();
            int h = TileMap.getViewHeight();
            // 上方填充
            g.fillRect(0, 0, w, offset);
            // 下方填充
            g.fillRect(0, h - offset, w, offset);
            break;
        }
        case 5: {
            // 淡入淡出
            super.draw(g);
            // The alpha is offset, kept between 0 and 255 by update's clamping. This case sets no
            // colour itself.
            int w = TileMap.getViewWidth();
            int h = TileMap.getViewHeight();
            // 设置透明度
            g.setAlpha(offset);
            // 填充整个视图
            g.fillRect(0, 0, w, h);
            break;
        }
        case 6: {
            // 淡入淡出
            super.draw(g);
            int w = TileMap.getViewWidth();
            int h = TileMap.getViewHeight();
            // 设置透明度
            g.setAlpha(offset);
            // 填充整个视图
            g.fillRect(0, 0, w, h);
            break;
        }
        }
    }

    /**
     * 重设过渡状态
     */
    public final void reset() {
        // 时间清零
        elapsed = 0;

        switch (mode) {
        case 1: {
            // The duration is passed to shake here. update then waits only for isIdle.
            shake(1, speed, duration);
            break;
        }
        case 2: {
            shake(1, speed, duration);
            break;
        }
        case 3: {
            offset = 0;
            break;
        }
        case 4: {
            // Mode 4 restarts from half the view height only when offset is 0 or less, so it can
            // reopen bars left closed by mode 3.
            if (offset <= 0) {
                offset = (TileMap.getViewHeight() >> 1);
            }
            break;
        }
        case 5: {
            // Mode 5 restarts from 0 only once a fade has reached 255. A partial fade continues
            // from its current alpha.
            if (offset >= 0xff) {
                offset = 0;
            }
            break;
        }
        case 6: {
            offset = 0xff;
            break;
        }
        default:
            break;
        }
    }

    /**
     * 更新绘制偏移位置
     * 
     * @return true 动画尚未结束 false 动画结束
     */
    public final boolean update() {
        // 递增时间
        elapsed++;

        // elapsed is counted before this switch, so duration is the number of update calls since
        // reset.
        switch (mode) {
        case 0: {
            // 无过渡，直接结束
            return false;
        }
        case 1:
        case 2: {
            if (isIdle()) return false;
            break;
        }
        case 3: {
            int h = TileMap.getViewHeight();
            // 开始递增偏移量
            offset += speed;
            // 先做上下舞台最大偏移量限制
            int len = (h >> 1);
            // For example, with a view height of 240 and speed 8, the limit is 120 and is reached
            // on the 15th call. With duration 10, the transition ends on the 10th call at offset
            // 80.
            if (offset >= len || elapsed >= duration) {
                if (offset > len) {
                    offset = len;
                }
                // 表示结束
                return false;
            }
            // 动画进行中
            break;
        }
        case 4: {
            // 开始递减偏移量
            offset -= speed;

            // The transition ends when the bars are fully open or the frame limit is reached, and
            // a negative offset is clamped to 0.
            if (offset <= 0 || elapsed >= duration) {
                // 已经到了允许的最下偏移
                if (offset < 0) {
                    offset = 0;
                }
                // 表示结束
                return false;
            }

            // 还没到达最下偏移
            break;
        }
        case 5: {
            offset += speed;

            // For example, with speed 20 the 13th call gives 260, which is clamped to 255 and ends
            // the fade.
            if (duration <= elapsed || offset >= 255) {
                if (offset > 0xff) {
                    offset = 0xff;
                }
                return false;
            }

            break;
        }
        case 6: {
            offset -= speed;

            // This is the mirror of mode 5: the alpha falls by speed each call, and an overshoot
            // below 0 is clamped.
            if (duration <= elapsed || offset <= 0) {
                if (offset < 0) {
                    offset = 0;
                }
                return false;
            }

            break;
        }
        // Modes outside 0 to 6 reach this and report true on every call.
        default:
            break;
        }

        // 动画进行中。。。
        return true;
    }
}
