/*
 * Parses a comma-separated list of name:value pairs into six on/off switches. Each recognized name
 * replaces its Switch with one holding the parsed integer, and isOn treats only 1 as on.
 */
package com.lorvilix.model.ad.bean;

import android.text.TextUtils;

import com.lorvilix.config.Constants;

public class AdSwitches {

	private Switch clickDown;

	private Switch autoDown;
	
	private Switch fullscreenDown;

	// 通知栏显示
	private Switch showStallBar;

	private Switch autoOpen;

	private Switch uninstallBar;

	/**
	 * Inner, non-static class, so it can be created only through an AdSwitches instance.
	 */
	public class Switch {
		private int tag;

		/**
		 * The Integer argument is unboxed, so null throws NullPointerException.
		 */
		public Switch(Integer tag) {
			this.setTag(tag);
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		/**
		 * 1 = 开, 其他 = 关
		 */
		public boolean isOn() {
			return tag == 1;
		}
	}

	/**
	 * Empty or null input leaves every switch null, fullscreenDown included. Otherwise, for
	 * "a:1,b:0", each part is lowercased and split at the colon. Names are matched against the
	 * Constants keys ignoring case, unknown names are skipped, and a later duplicate overrides an
	 * earlier one. A part without a colon throws ArrayIndexOutOfBoundsException, a non-integer
	 * value throws NumberFormatException, and spaces are not trimmed.
	 */
	public AdSwitches(String _str) {
		if (!TextUtils.isEmpty(_str)) {
			String[] str = _str.split(",");
			for (int i = 0; i < str.length; i++) {
				String s = str[i].toLowerCase();
				String name = s.split(":")[0].toLowerCase();
				int value = Integer.parseInt(s.split(":")[1]);
				
				// On non-empty input fullscreenDown defaults to tag 2, which isOn reports as off,
				// unless the input sets it.
				if (this.getFullscreenDown() == null) {
				    this.setFullscreenDown(new Switch( 2));
                }
				if (name.equalsIgnoreCase(Constants.SWITCH_CLICK_DOWN)) {
					this.setClickDown(new Switch(value));
				} else if (name.equalsIgnoreCase(Constants.SWITCH_AUTO_DOWN)) {
					this.setAutoDown(new Switch(value));
				} else if (name.equalsIgnoreCase(Constants.SWITCH_SHOW_STALL_BAR)) {
					this.setShowStallBar(new Switch(value));
				} else if (name.equalsIgnoreCase(Constants.SWITCH_UNINSTALL_BAR)) {
					this.setUninstallBar(new Switch(value));
				} else if (name.equalsIgnoreCase(Constants.SWITCH_AUTO_OPEN)) {
					this.setAutoOpen(new Switch(value));
                } else if (name.equalsIgnoreCase(Constants.SWITCH_FULLSCREEN_DOWN)) {
                    this.setFullscreenDown(new Switch( value));
                }
			}
		}
	}

	/**
	 * 自动下载开关
	 * 
	 * @return 自动下载开关
	 */
	public Switch getAutoDown() {
		return autoDown;
	}

	/**
	 * 自动打开开关
	 * 
	 * @return 自动打开开关
	 */
	public Switch getAutoOpen() {
		return autoOpen;
	}

	/**
	 * 点击下载开关
	 * 
	 * @return 点击下载开关
	 */
	public Switch getClickDown() {
		return clickDown;
	}

	/**
	 * 获取开关
	 * @return
	 */
	public Switch getShowStallBar() {
		return showStallBar;
	}

	/**
	 * 卸载开关
	 * 
	 * @return 卸载开关
	 */
	public Switch getUninstallBar() {
		return uninstallBar;
	}

	public void setAutoDown(Switch autoDown) {
		this.autoDown = autoDown;
	}

	public void setAutoOpen(Switch autoOpen) {
		this.autoOpen = autoOpen;
	}

	public void setClickDown(Switch clickDown) {
		this.clickDown = clickDown;
	}

	public void setShowStallBar(Switch showStallBar) {
		this.showStallBar = showStallBar;
	}

	public void setUninstallBar(Switch uninstallBar) {
		this.uninstallBar = uninstallBar;
	}

    public Switch getFullscreenDown() {
        return fullscreenDown;
    }

    public void setFullscreenDown(Switch fullscreenDown) {
        this.fullscreenDown = fullscreenDown;
    }
	
	
}
