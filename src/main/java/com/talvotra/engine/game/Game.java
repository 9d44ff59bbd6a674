/*
 * Adapts the platform Application lifecycle to the engine by forwarding each key, touch, resize,
 * initialize, frame and release callback unchanged to the shared EngineFacade instance. The
 * constructor binds that facade to this application and installs GameKeyMapper as the mapper
 * KeyState uses. release() must be the last call, because it leaves the engine field null.
 */
package com.talvotra.engine.game;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.input.KeyState;
import com.talvotra.platform.entry.Application;
import com.talvotra.platform.render.RenderTarget;

public class Game extends Application
{
    private EngineFacade engine;
    
    public Game()
    {
        super();
        engine = EngineFacade.getInstance();
        engine.setApplication(this);
        
        // The mapper is static and shared by every KeyState, so KeyState.press or release only
        // work after a Game has been constructed.
        KeyState.setMapper(new GameKeyMapper());
    }
    
    /**
     * 当按键被按下时的回调。
     * @param keyCode 按键码。
     */
    @Override
    public final void keyPressed(int keyCode)
    {
        engine.keyPressed(keyCode);
    }

    /**
     * 当按键被释放时的回调。
     * @param keyCode 按键码。
     */
    @Override
    public final void keyReleased(int keyCode)
    {
        engine.keyReleased(keyCode);
    }

    @Override
    public final void initialize(int argc, int argv, int w, int h)
    {
        engine.initialize(argc, argv, w, h);
    }

    @Override
    public final void sizeChanged(int w, int h)
    {
        // Keeps the base Application's resize handling before the engine learns the new size.
        super.sizeChanged(w, h);
        
        engine.setScreenSize(w, h);
    }
    
    /**
     * 运行一帧。
     */
    @Override
    public final void runFrame(RenderTarget target)
    {
        engine.runFrame(target);
    }
    
    /**
     * 触摸按下。
     */
    @Override
    public final void touchPressed(int x, int y, int id)
    {
        engine.dispatchTouchPress(x, y, id);

    }
    
    /**
     * 触摸释放。
     */
    @Override
    public final void touchReleased(int x, int y, int id)
    {
        engine.dispatchTouchRelease(x, y, id);
    }
    
    /**
     * 触摸中。
     */
    @Override
    public final void touchMoved(int x, int y, int id)
    {
        engine.dispatchTouchMove(x, y, id);
    }
    
    @Override
    public final void release()
    {
        engine.dispose();
        // After this, any further callback would hit a null engine.
        engine = null;
    }
}
