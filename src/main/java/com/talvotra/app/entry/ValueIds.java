package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * 值Id
 */
public final class ValueIds {
	/** 默认值 */
	public static int VALUE_DEFAULT = R.style.value_default;
}
