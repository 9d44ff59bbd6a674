/*
 * Translates platform key codes into the engine's single-bit key masks, so several held keys can
 * be OR-ed into one int. Codes 7–16 and 144–153 pair up on the same masks, so 7 and 144 both give
 * 0x10 and 16 and 153 both give 0x2000. Unknown codes give 0, which leaves a KeyState mask
 * unchanged whether it is OR-ed in or cleared.
 */
package com.talvotra.engine.game;

import com.talvotra.engine.input.KeyMapper;

public final class GameKeyMapper implements KeyMapper
{
    /** 将按键码转换为引擎使用的按键位掩码，未知按键返回 0。 */
    @Override
    public final int mapKeyCode(int keyCode)
    {
        int keyType;
        // Every result has exactly one bit set. 0x80000000 is negative as an int, so masks must be
        // tested with != 0, not > 0. The codes line up in reverse with InputManager.toKeyCode.
        switch (keyCode)
        {
    		case 7:
    		case 144:
    			keyType = 0x00000010;
    			break;
    			
    		case 8:
    		case 145:
    			keyType = 0x00000020;
    			break;
    			
    		case 9:
    		case 146:
    			keyType = 0x00000040;
    			break;
    			
    		case 10:
    		case 147:
    			keyType = 0x00000080;
    			break;
    			
    		case 11:
    		case 148:
    			keyType = 0x00000100;
    			break;
    			
    		case 12:
    		case 149:
    			keyType = 0x00000200;
    			break;
    			
    		case 13:
    		case 150:
    			keyType = 0x00000400;
    			break;
    			
    		case 14:
    		case 151:
    			keyType = 0x00000800;
    			break;
    			
    		case 15:
    		case 152:
    			keyType = 0x00001000;
    			break;
    			
    		case 16:
    		case 153:
    			keyType = 0x00002000;
    			break;
    		
    		// Code 17 has no second alias, unlike 7–16.
    		case 17:
    			keyType = 0x00004000;
    			break;
    			
    		case 19:
    			keyType = 0x00000001;
    			break;
    			
    		case 20:
    			keyType = 0x00000002;
    			break;
    			
    		case 21:
    			keyType = 0x00000004;
    			break;
    			
    		case 22:
    			keyType = 0x00000008;
    			break;
            
            case 29:
                keyType = 0x00020000;
                break;
    			
    		case 30:
    			keyType = 0x00040000;
    			break;
    			
    		case 31:
    			keyType = 0x00080000;
    			break;
    			
    		case 32:
    			keyType = 0x00100000;
    			break;
    			
    		case 33:
    			keyType = 0x00200000;
    			break;
    			
    		case 34:
    			keyType = 0x00400000;
    			break;
    			
    		case 35:
    			keyType = 0x00800000;
    			break;
    			
    		case 36:
    			keyType = 0x01000000;
    			break;
    			
    		case 37:
    			keyType = 0x02000000;
    			break;
    		
    		case 38:
    			keyType = 0x04000000;
    			break;
    			
    		case 39:
    			keyType = 0x08000000;
    			break;
    			
    		case 40:
    			keyType = 0x10000000;
    			break;
    		
    		case 41:
    			keyType = 0x20000000;
    			break;
    			
    		case 42:
    			keyType = 0x40000000;
    			break;
    			
    		case 43:
    			keyType = 0x80000000;
    			break;
    			
    		// Codes 66 and 76 take bits 16 and 15, the two bits left between the 0x10–0x4000 run
    		// and the 29–43 run.
    		case 66:
    			keyType = 0x00010000;
    			break;
    			
    		case 76:
    			keyType = 0x00008000;
    			break;
    			
    		default:
    			keyType = 0;
        }
        
        return keyType;
    }
}
