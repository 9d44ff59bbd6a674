package com.talvotra.app.entry;

/**
 * 用于占位的类
 */
public final class Placeholder {
}
