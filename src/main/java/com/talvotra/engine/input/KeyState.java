/*
 * Tracks one held key as a bit mask and derives per-frame edges from it. press and release change
 * the live mask keys, while update, called once per frame, snapshots it into previousKeys,
 * computes the newly pressed bits and runs a double-tap detector. Queries read only the snapshot,
 * so a press stays invisible until the next update. Masks come from a static KeyMapper shared by
 * all instances, which must be set before press or release.
 */
package com.talvotra.engine.input;

public final class KeyState
{
    /** 键值转换器。 */
    private static KeyMapper mapper;
    
    /** 当前的按键信息的位掩码。 */
    public int keys;
    
    /** 上一次刷新时的按下信息。 */
    private int previousKeys;
    /** 本帧被按下的按键位掩码。 */
    private int pressedKeys;
    
    /** 双击的键值位掩码。 */
    private int doubleTapKeys;
    /** 双击候选键值掩码，表示该键值上一次处于被按下状态。 */
    private int tapCandidate;
    /** 从上一次点击第一次按下到当前已经过的帧数。 */
    private int framesSinceTap;
    
    /**
     * 记录延迟的历史按键信息。
     */
    private int[] history = new int[6];
    /** 历史信息的结束位置。 */
    private int historyDepth;
    /** 开始头。 */
    private int historyIndex;
    
    /**
     * 上一次按下的按键码。
     */
    private int lastKeyCode;
    
    public static void setMapper(KeyMapper mapper)
    {
        KeyState.mapper = mapper;
    }
    
    private static int mapKey(int keyCode)
    {
        return mapper.mapKeyCode(keyCode);
    }
    
    /**
     * 复位按键状态。
     */
    public final void reset()
    {
        previousKeys = 0;
        pressedKeys = 0;
        
        doubleTapKeys = 0;
        tapCandidate = 0;
        
        framesSinceTap = 0;
        
        keys = 0;
        for (int i = 0 ; i < history.length ; i ++)
        {
            history[i] = 0;
        }
        historyIndex = 0;
        historyDepth = 0;
        
        lastKeyCode = 0;
    }
    
    public final void press(int keyCode)
    {
        // Math.abs makes a negative code map like its positive form, but lastKeyCode keeps the
        // sign, so the release must pass the same signed value.
        lastKeyCode = keyCode;
        keys = keys | mapKey(Math.abs(keyCode));
    }
    
    public final void release(int keyCode)
    {
        // A release for any other code is ignored, so a slot clears only the key it took last.
        if (lastKeyCode == keyCode)
        {
            keys &= ~mapKey(Math.abs(keyCode));
            lastKeyCode = 0;
        }
    }
    
    public final boolean hasHeld()
    {
        return lastKeyCode != 0;
    }
    
    /**
     * 每一帧调用该方法来刷新状态。
     */
    public final void update()
    {
        int k;
        if (historyDepth == historyIndex)
        {
            k = keys;
        }
        else
        {
            k = history[historyIndex];
            historyIndex = (historyIndex + 1) % history.length;
        }
        
        // Rising edges only. Example: previousKeys 0x1 and k 0x3 give pressedKeys 0x2. Holding 0x3
        // into the next frame gives 0.
        pressedKeys = k & ~previousKeys;
        previousKeys = k;
        
        // 双击计时器。
        framesSinceTap ++;
        // Example: bit 0x1 rises at one update, which zeroes the timer and makes 0x1 the
        // candidate. If it rises again two updates later, framesSinceTap is 2, so doubleTapKeys is
        // 0x1 for that single update. The match needs the exact same mask, so two keys rising
        // together form a different candidate.
        if (pressedKeys != 0)
        {
            // 如果上一次是第一次点击，并且离上一次点击还没有达到4帧，而且两次点击为同一键码，则认为为第二次点击。
            boolean alreadyTap = tapCandidate != 0 && framesSinceTap < 4
                    && tapCandidate == pressedKeys;
            
            if (alreadyTap)
            {
                doubleTapKeys = pressedKeys;
                
                // 双击检测完成，清零候选键值。
                tapCandidate = 0;
            }
            else
            {
                // 复位计时器。
                framesSinceTap = 0;
                
                // 去除上一次的双击。
                doubleTapKeys = 0;
                // 更新双击候选内容。
                tapCandidate = pressedKeys;
            }
        }
        else if (doubleTapKeys != 0)
        {
            // 去除上一次的双击。
            doubleTapKeys = 0;
        }
    }
    
    /**
     * 判断指定按键信息的按键是否被按下。
     * @param keyCode 按键的位掩码。
     * @return 如果指定的按键被按下则返回 true，否则返回 false。
     */
    public final boolean isDown(int keyCode)
    {
        // Reads the snapshot from the last update, not the live keys field.
        return (previousKeys & keyCode) != 0;
    }

    /**
     * 获得本帧是否有任何按键刚按下。
     * @return 如果本帧刚按下任意键则返回 true，否则返回 false。
     */
    public final boolean anyJustPressed()
    {
        return pressedKeys != 0;
    }

    /**
     * 获得指定按键是否被双击。
     * @param keyCode 按键的位掩码。
     * @return 如果被双击返回 true，否则返回 false。
     */
    public final boolean isDoubleTapped(int keyCode)
    {
        return (doubleTapKeys & keyCode) != 0;
    }

    /**
     * 判断指定的按键是否刚按下。为 0 时判断是否没有任何按键刚按下。
     * @param keyCode 按键的位掩码。
     * @return 如果指定的按键刚按下则返回 true，否则返回 false。
     */
    public final boolean isJustPressed(int keyCode)
    {
        return (keyCode == 0 && pressedKeys == 0) 
                || (pressedKeys & keyCode) != 0;
    }
}
