package com.talvotra.ui.control;

/** Event data naming the child control that was added or removed. */
public final class ControlEvent extends Event{

	private Widget control;

	public ControlEvent(){}

	public final void setControl(Widget control){
		this.control = control;
	}

	public final Widget getControl(){
		return control;
	}
}
