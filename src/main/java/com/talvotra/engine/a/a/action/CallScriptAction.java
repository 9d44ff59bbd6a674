/*
 * Runs one script function from an AI tree node. load reads a text-pool index and splits that text
 * on commas into a function name and argument tokens. Each token is kept both as its name and as
 * its starting argument value. run swaps the tokens this, true and false for the acting actor and
 * Boolean values, then passes the whole array to the script host.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.script.ScriptHost;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：调用脚本函数。
 *
 */
public class CallScriptAction extends AiTerminal implements BinaryReadable {

	/** 脚本函数名 */
	private String functionName;
	/** 调用参数数组 */
	private Object[] arguments;
	/** 用于替换表达式的参数名列表 */
	private String[] argumentNames;

	/** 脚本宿主引用 */
	private ScriptHost scriptRunner = EngineFacade.getInstance().getJsBridge();

	@Override
	public final int run(Actor actor) {
		try {
			// 替换参数名中的特殊标记（this/true/false）
			if (argumentNames.length > 0) {
				for (int i = 0; i < argumentNames.length; i++) {
					// Tokens other than this, true and false keep the trimmed string that load
					// stored, so numbers reach the script as text.
					String name = argumentNames[i].toString();
					if (name.equals("this")) {
						arguments[i] = actor;
					} else if (name.equals("true")) {
						arguments[i] = true;
					} else if (name.equals("false")) {
						arguments[i] = false;
					}
				}
			}
			// 调用脚本函数
			scriptRunner.callFunction(functionName, arguments);
		} catch (Exception e) {
			// A failure in the script call is printed and swallowed, so the node still returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// 从文本池读取调用表达式字符串
		int idx = dis.readInt();
		String line = EngineFacade.getInstance().getText(idx);
		// 解析表达式：第一项为函数名，其余为参数名
		String[] parts = line.split(",");
		functionName = parts[0].trim();
		// A line with no commas gives empty arrays, and the function is called with no arguments.
		// For "spawn, this, 3", the name is spawn and the arguments start as {"this", "3"}.
		arguments = new Object[parts.length - 1];
		argumentNames = new String[parts.length - 1];
		for (int i = 0; i < parts.length - 1; i++) {
			argumentNames[i] = parts[i + 1].trim();
			arguments[i] = argumentNames[i];
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		// run must not be called after dispose, because both arrays and the script host are set to
		// null here.
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = null;
			argumentNames[i] = null;
		}
		arguments = null;
		argumentNames = null;
		scriptRunner = null;
		functionName = null;
	}
}
