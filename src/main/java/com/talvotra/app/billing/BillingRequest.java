/*
 * Mutable holder for one billing request, whose public fields other classes fill and read
 * directly.
 */
package com.talvotra.app.billing;

import com.talvotra.platform.callback.Callback;

/**
 * 计费请求
 */
public final class BillingRequest {
	public String tag;
	public String description;
	public String paymentCode;
	public Callback callback;
	public int index;
	public Object payload;
}
