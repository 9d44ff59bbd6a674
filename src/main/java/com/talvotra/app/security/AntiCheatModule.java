/*
 * Watches running processes for names listed in an asset XML file. start sets the flag and runs
 * run on a new thread, which reads the list once and then checks every five seconds. On the first
 * match it posts MSG_ANTI to the handler created on the constructing thread and ends the loop, as
 * release also does.
 */
package com.talvotra.app.security;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.talvotra.app.base.AppModule;
import com.talvotra.platform.render.Assets;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntiCheatModule extends AppModule implements Runnable {
	private Handler handler;
	static final int MSG_ANTI = 0;
	/**
	 * Written by release on the caller's thread and read by the worker thread, hence volatile.
	 */
	private volatile boolean running;
	
	public AntiCheatModule() {
		this.handler = new Handler(new AntiCheatCallback(this));
	}
	
	/**
	 * Collects the text of each direct PackageName child, matched in any case, of every App
	 * element at any depth; e.g. <App><PackageName>a.b</PackageName></App> yields [a.b]. An empty
	 * PackageName element or a parse error is caught and printed, and the names found so far are
	 * returned.
	 */
	private final static List readPackageNames(InputStream in) {
		List<String> pkgNames = new ArrayList<String>();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			NodeList applist = root.getElementsByTagName("App");
			for(int j = 0 ; j < applist.getLength() ; j++){
				Element app = (Element)applist.item(j);
				NodeList cns = app.getChildNodes();
				for (int i = 0; i < cns.getLength(); i++) {
					Node node = cns.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE){
						String name = node.getNodeName();
						if("PackageName".equalsIgnoreCase(name)){
							Node temp = node.getFirstChild();
							String value = temp.getNodeValue();
							pkgNames.add(value);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkgNames;
	}
	
	@Override
	public final void start() {
		running = true;
		Thread thread = new Thread(this);
		// 开启检测线程
		thread.start();
	}
	
	@Override
	public final void setActivity(Activity activity) {
		super.setActivity(activity);
	}
	
	@Override
	public final void onEvent(Object event) {
		// empty
	}
	
	@Override
	public final void release() {
		// 停止检测线程
		running = false;
	}
	
	@Override
	public final void run() {
		try {
			// 读入预定义的包名称
			InputStream in = Assets.open("configs/", "anti_cheating.config.xml");
			List pkgNames = readPackageNames(in);
			in.close();
			boolean illegal = false;
			// An empty list ends the thread at once without polling.
			if (pkgNames.size() > 0) {
				while (running) {
					// 查找是否已经运行预定义的包名称
					ActivityManager am = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
					List tasks = am.getRunningAppProcesses();
					Iterator it = tasks.iterator();
					illegal = false;
					while (it.hasNext()) {
						ActivityManager.RunningAppProcessInfo task = (ActivityManager.RunningAppProcessInfo) it.next();
						Iterator pkgName = pkgNames.iterator();
						while (pkgName.hasNext()) {
							String pkgName_ = (String)pkgName.next();
							// Matching compares whole process names, ignoring case, so only a
							// process named exactly like a listed entry counts.
							if (task.processName.equalsIgnoreCase(pkgName_)) {
								illegal = true;
								break;
							}
						}
						
						if (illegal)
							break;
					}
					if (illegal) {
						// 通知显示对话框
						this.handler.sendEmptyMessage(MSG_ANTI);
						running = false;
					}
					// The sleep runs even after a match, so the thread ends up to five seconds
					// later; release likewise takes effect only after the current sleep.
					Thread.sleep(5000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
