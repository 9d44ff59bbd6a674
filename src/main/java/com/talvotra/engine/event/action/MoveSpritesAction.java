/*
 * Hands the loaded move entries to the scene at index 2, then switches the engine to that scene.
 * run returns 1 here, where the other actions return 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.MoveSpritesScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 把精灵的移动交给场景2,并切换到该场景
 */
public class MoveSpritesAction extends ConductBase
{
    private MoveEntry[] layers;

    @Override
    public final byte run(ScriptContext brain)
    {
        // startMoves runs before setScene, so the scene already holds its moves when it becomes
        // the current scene.
        MoveSpritesScene scene = (MoveSpritesScene)EngineFacade.getInstance().getScene(2);
        scene.startMoves(this.layers);
        EngineFacade.getInstance().setScene(2);
        return 1;
    }

    @Override
    public final void load(DataInputStream is)throws IOException
    {
        // A short count, followed by that many entries; each entry is created with this action
        // passed in and then reads its own data.
        short count = is.readShort();
        this.layers = new MoveEntry[count];
        for(int i=0;i<count;++i)
        {
            this.layers[i] = new MoveEntry(this);
            this.layers[i].load(is);
        }
    }
    @Override
    public final void dispose()
    {
        super.dispose();
        for(int i=0,len=this.layers.length;i<len;++i)
        {
            this.layers[i] = null;
        }
        this.layers = null;
    }
}
