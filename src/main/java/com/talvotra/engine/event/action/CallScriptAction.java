/*
 * Calls a named script function through the engine's script host, with arguments parsed from one
 * comma-separated text entry. load splits the entry into the function name and argument names, and
 * first stores each name as its own string argument. On every run, the words this, true and false
 * are swapped for the context and Boolean values, and the function is called with the same reused
 * args array.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 只是调用一个脚本函数,不返回值
 */
public class CallScriptAction extends ConductBase
{
    private String functionName;
    /**
     * Same length as argNames; a slot whose name is not this, true or false keeps the trimmed name
     * string from load.
     */
    private Object[] args;
    /**参数名,用来构成args.*/
    private String[] argNames;

    private ScriptHost scriptCaller;

    public CallScriptAction()
    {
        this.scriptCaller = EngineFacade.getInstance().getJsBridge();
    }
    @Override
    public final byte run(ScriptContext context)
    {
        try
        {
            // Names are checked again on each run, so a this slot always receives the context
            // passed to that run.
            if(this.argNames.length > 0)
            {
                for(int i=0;i<this.argNames.length;++i)
                {
                    String temp = this.argNames[i].toString();
                    if(temp.equals("this"))
                    {
                        this.args[i] = context;
                    }
                    else if(temp.equals("true"))
                    {
                        this.args[i] = Boolean.TRUE;
                    }
                    else if(temp.equals("false"))
                    {
                        this.args[i] = Boolean.FALSE;
                    }
                }
            }
            // Exceptions from the call are printed and swallowed, so run returns 0 whether or not
            // the function succeeds.
            this.scriptCaller.callFunction(this.functionName, this.args);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 读取序列文件
     * @param is
     * @throws IOException
     */
    @Override
    public final void load(DataInputStream is) throws IOException
    {
        int index = is.readInt();
        //第一项为函数名,其余为参数
        //若参数为this,运行时就将context传入.
        String[] temp = EngineFacade.getInstance().getText(index).split(",");
        this.functionName = temp[0].trim();
        this.args = new Object[temp.length - 1];
        this.argNames = new String[temp.length -1];
        for(int i=0;i<temp.length -1;++i)
        {
            this.argNames[i] = temp[i+1].trim();
            this.args[i] = this.argNames[i];
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        for (int i=0;i<this.args.length;++i)
        {
            this.args[i]=null;
            this.argNames[i] = null;
        }
        this.args = null;
        this.argNames = null;
        this.scriptCaller = null;
        this.functionName = null;
    }
}
