/*
 * Holds two KeyState slots, so at most two keys can be tracked as held at once, and answers
 * per-frame queries addressed by engine key index 0–31. pressKey gives a press to the first free
 * slot, and releaseKey offers a release to every holding slot. updateAll must run once per frame
 * so queries see that frame's state. toKeyCode and toBitMask agree with GameKeyMapper: index n's
 * key code maps to the same bit toBitMask returns. initStates must run before anything else, since
 * the slots start null.
 */
package com.talvotra.engine.input;

public final class InputManager
{
    /**
     * 将引擎使用的键值转换为按键码。
     * @param key 指定的引擎键值。
     * @return 与键值对应的按键码，未知键值返回 -1。 
     */
    public static int toKeyCode(byte key)
    {
        // Example: key 5 gives 144, one of the two codes mapped to 0x10. Negative bytes and values
        // of 32 or more give -1.
        int keyCode;
		switch (key)
		{
		case 0:
			keyCode = 19;
			break;
		case 1:
			keyCode = 20;
			break;
		case 2:
			keyCode = 21;
			break;
		case 3:
			keyCode = 22;
			break;
		case 4:
			keyCode = 66;
			break;
		case 5:
			keyCode = 144;
			break;
		case 6:
			keyCode = 8;
			break;
		case 7:
			keyCode = 9;
			break;
		case 8:
			keyCode = 10;
			break;
		case 9:
			keyCode = 11;
			break;
		case 10:
			keyCode = 12;
			break;
		case 11:
			keyCode = 13;
			break;
		case 12:
			keyCode = 14;
			break;
		case 13:
			keyCode = 15;
			break;
		case 14:
			keyCode = 16;
			break;
		case 15:
			keyCode = 17;
			break;
		case 16:
			keyCode = 76;
			break;
		case 17:
			keyCode = 29;
			break;
		case 18:
			keyCode = 30;
			break;
		case 19:
			keyCode = 31;
			break;
		case 20:
			keyCode = 32;
			break;
		case 21:
			keyCode = 33;
			break;
		case 22:
			keyCode = 34;
			break;
		case 23:
			keyCode = 35;
			break;
		case 24:
			keyCode = 36;
			break;
		case 25:
			keyCode = 37;
			break;
		case 26:
			keyCode = 38;
			break;
		case 27:
			keyCode = 39;
			break;
		case 28:
			keyCode = 40;
			break;
		case 29:
			keyCode = 41;
			break;
		case 30:
			keyCode = 42;
			break;
		case 31:
			keyCode = 43;
			break;
        default:
            keyCode = -1;
		}
		return keyCode;
    }

    /**
     * 按键状态，每个状态同时跟踪一个按住的按键。
     */
    private static KeyState[] states = new KeyState[2];
    
    /** 初始化按键状态。 */
    public static void initStates()
    {
        for (int i = 0 ; i < states.length ; i ++)
        {
            // 创建按键实例。
            states[i] = new KeyState();
            
            // 初始化按键状态。
            states[i].reset();
        }
    }
    
    /**
     * 检查指定按键的状态是否与期望一致。
     * @param keyIndex 指定的引擎键值。
     * @param keyType 检查类型：0 刚按下，1 双击，2 按住，3 没有任何按键刚按下。
     * @param release 期望的检查结果。
     * @return 检查结果是否等于期望的结果。
     */
    public static boolean checkState(byte keyIndex, byte keyType,
            boolean release)
    {
    	boolean triggered;
		// Each case reduces both slots to one boolean, which is then compared with release, so
		// passing false inverts the test. Example: keyType 2 with keyIndex 0 asks whether bit 0x1
		// was down in either slot at the last update.
		switch (keyType)
		{
		case 3:

			triggered = false;
			for (KeyState state : states)
			{
				// The loop stops at the first slot that saw a new press.
				if ((triggered = state.anyJustPressed()))
				{
					break;
				}
			}
			// This yields true only when neither slot saw a new press.
			triggered = !triggered;
			break;
		case 2:

			final int mapped = toBitMask(keyIndex);
			triggered = false;
			for (KeyState state : states)
			{
				if ((triggered = state.isDown(mapped)))
				{
					break;
				}
			}
			break;
		case 1:

			final int bitMask = toBitMask(keyIndex);
			triggered = false;
			for (KeyState state : states)
			{
				if ((triggered = state.isDoubleTapped(bitMask)))
				{
					break;
				}
			}
			break;
		case 0:
			triggered = isAnyJustPressed(toBitMask(keyIndex));
			break;
		default:
			// For an unknown keyType, checkState returns true exactly when release is false.
			triggered = false;
		}
		return triggered == release;
    }
    
    public static boolean isAnyJustPressed(int bitmask)
    {
        boolean result = false;
        for (KeyState keyState : states)
		{
			if (result = keyState.isJustPressed(bitmask))
			{
				result = true;
				break;
			}
		}
        return result;
    }
    
    /**
     * 将引擎使用的键值转换为按键位掩码。
     * @param key 指定的引擎键值。
     * @return 与键值对应的位掩码，未知键值返回 -1。 
     */
    private static int toBitMask(byte key)
    {
        // An index outside 0–31 gives -1, with all bits set, so queries built on it match any key.
        int bitmask;
		switch (key)
		{
		case 0:
			bitmask = 0x00000001;
			break;
		case 1:
			bitmask = 0x00000002;
			break;
		case 2:
			bitmask = 0x00000004;
			break;
		case 3:
			bitmask = 0x00000008;
			break;
		case 4:
			bitmask = 0x00010000;
			break;
		case 5:
			bitmask = 0x00000010;
			break;
		case 6:
			bitmask = 0x00000020;
			break;
		case 7:
			bitmask = 0x00000040;
			break;
		case 8:
			bitmask = 0x00000080;
			break;
		case 9:
			bitmask = 0x00000100;
			break;
		case 10:
			bitmask = 0x00000200;
			break;
		case 11:
			bitmask = 0x00000400;
			break;
		case 12:
			bitmask = 0x00000800;
			break;
		case 13:
			bitmask = 0x00001000;
			break;
		case 14:
			bitmask = 0x00002000;
			break;
		case 15:
			bitmask = 0x00004000;
			break;
		case 16:
			bitmask = 0x00008000;
			break;
		case 17:
			bitmask = 0x00020000;
			break;
		case 18:
			bitmask = 0x00040000;
			break;
		case 19:
			bitmask = 0x00080000;
			break;
		case 20:
			bitmask = 0x00100000;
			break;
		case 21:
			bitmask = 0x00200000;
			break;
		case 22:
			bitmask = 0x00400000;
			break;
		case 23:
			bitmask = 0x00800000;
			break;
		case 24:
			bitmask = 0x01000000;
			break;
		case 25:
			bitmask = 0x02000000;
			break;
		case 26:
			bitmask = 0x04000000;
			break;
		case 27:
			bitmask = 0x08000000;
			break;
		case 28:
		    bitmask = 0x10000000;
		    break;
		case 29:
            bitmask = 0x20000000;
            break;
        case 30:
            bitmask = 0x40000000;
            break;
        case 31:
            bitmask = 0x80000000;
            break;
		default:
			bitmask = -1;
		}

		return bitmask;
    }
    
    /**
     * 每一帧调用该方法来刷新状态。
     */
    public static void updateAll()
    {
        for (KeyState state : states)
        {
            state.update();
        }
    }

    /**
     * 按下了一个键。
     */
    public static void pressKey(int keyCode)
    {
        for (KeyState state : states)
        {
            // Only the first free slot takes the press. If both slots hold a key, nothing changes.
            if (!state.hasHeld())
            {
                state.press(keyCode);
                break;
            }
        }
    }

    /**
     * 释放了一个键。
     */
    public static void releaseKey(int keyCode) 
    {
        for (KeyState state : states)
        {
            // Each holding slot decides for itself whether keyCode is its key, so only the
            // matching slot clears its bits.
            if (state.hasHeld())
            {
                state.release(keyCode);
            }
        }
    }
}
