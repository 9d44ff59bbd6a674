package com.talvotra.platform.callback;

public interface Callback {
	abstract void onEvent(int event, int param1, Object param2);
}
