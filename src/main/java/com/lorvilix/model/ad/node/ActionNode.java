package com.lorvilix.model.ad.node;

import com.lorvilix.model.ad.bean.Action;

import java.util.List;

public class ActionNode {
	private List<Action> actions;// 行为列表

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
