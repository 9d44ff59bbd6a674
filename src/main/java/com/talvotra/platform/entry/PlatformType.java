package com.talvotra.platform.entry;

/**
 * 运行平台。
 */
public enum PlatformType {
	Android, PC, iOS
}
