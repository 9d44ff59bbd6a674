/*
 * Loads AI rule sets from asset files named by id and caches them in a map, so an id that loads
 * successfully is read only once. The manager's node factory is handed to rules while they load,
 * and dispose releases every cached rule set and then the factory.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * AI脚本管理器
 * 负责管理AI脚本资源，缓存已加载的脚本，并提供AI插件工厂。
 */
public class AiScriptManager extends AiBehavior {

	private AiNodeFactory factory;
	private HashMap scriptCache = new HashMap();
	
	/**
	 * 根据AI ID获取AI脚本
	 * AI脚本有一份缓存存在scriptCache中，当请求id的脚本之前已经存在，则使用缓存里的，否则加载一份到缓存里
	 * @param id AI脚本id
	 * @return 返回指定id的AI脚本资源，加载失败时返回null
	 */
	public final AiRuleSet getScript(short id){
		AiRuleSet rules = null;
		try{
			rules = (AiRuleSet) scriptCache.get(id);
			if (rules==null){
				// Script 12, for example, is opened as scene/ai/12.ai.
				InputStream input = Assets.openStream("scene/ai/" + id + ".ai");
				DataInputStream dis = new DataInputStream(input);
				try {
					rules = new AiRuleSet(this);
					rules = rules.load(dis);
				} finally {
					// The stream is closed even if parsing throws; the exception then reaches the
					// outer catch, nothing is cached and null is returned, so the next request
					// retries the load.
					dis.close();
				}
				scriptCache.put(id, rules);
			}
		}catch(Exception e){
			e.printStackTrace();
			rules = null;
		}
		return rules;
	}

	@Override
	public final void update() {
		super.dispatch(this);
	}

	public final void setFactory(AiNodeFactory factory) {
		this.factory = factory;
	}
	
	@Override
	public final void onEvent(Object event) {}

	public final AiNodeFactory getFactory() {
		return this.factory;
	}

	@Override
	public final void dispose() {
		AiRuleSet rules;
		Iterator it = scriptCache.entrySet().iterator();
		while (it.hasNext()) {
			Entry obj = (Entry) it.next();
			rules = (AiRuleSet) obj.getValue();
			rules.dispose();
		}
		scriptCache.clear();
		scriptCache = null;
		// setFactory must have been called before dispose, since factory is dereferenced here.
		factory.dispose();
		factory = null;
	}
}
