/*
 * Maps integer indices to trigger-script components and builds a fresh instance per call by
 * reflection: createCondition looks up the condition table and casts to ConditionBase, while
 * createConduct looks up the action table and casts to ConductBase. Each class's position in its
 * table is its index, so reordering entries changes what existing indices build. Unlike
 * ComponentFactory, only the two checked reflection exceptions are caught here; anything else
 * thrown while constructing or casting reaches the caller. dispose drops both tables and has to be
 * the last call.
 */
package com.talvotra.engine.factory;

import com.talvotra.engine.event.action.ApplyValueAction;
import com.talvotra.engine.event.action.ArrayValueAction;
import com.talvotra.engine.event.action.CallScriptAction;
import com.talvotra.engine.event.action.ClearGridAction;
import com.talvotra.engine.event.action.ScrollSettingsAction;
import com.talvotra.engine.event.action.TeleportAction;
import com.talvotra.engine.event.action.DialogControlAction;
import com.talvotra.engine.event.action.EmptyAction;
import com.talvotra.engine.event.action.ModifyValueAction;
import com.talvotra.engine.event.action.NoOpAction;
import com.talvotra.engine.event.action.NopAction;
import com.talvotra.engine.event.action.PlaySoundAction;
import com.talvotra.engine.event.action.RandomCounterAction;
import com.talvotra.engine.event.action.SelectSpriteAction;
import com.talvotra.engine.event.action.RemoveUnitAction;
import com.talvotra.engine.event.action.ResetAction;
import com.talvotra.engine.event.action.SaveRecordAction;
import com.talvotra.engine.event.action.SetAttributeAction;
import com.talvotra.engine.event.action.SetBitFlagAction;
import com.talvotra.engine.event.action.SetFpsAction;
import com.talvotra.engine.event.action.SetGridAction;
import com.talvotra.engine.event.action.MoveSpritesAction;
import com.talvotra.engine.event.action.SetTaskStateAction;
import com.talvotra.engine.event.action.SetPropertyAction;
import com.talvotra.engine.event.action.SetStateAction;
import com.talvotra.engine.event.action.SetTargetAction;
import com.talvotra.engine.event.action.SetUnitPropertyAction;
import com.talvotra.engine.event.action.SetValueAction;
import com.talvotra.engine.event.action.CombineValuesAction;
import com.talvotra.engine.event.action.PointerTweenAction;
import com.talvotra.engine.event.action.PanToCellAction;
import com.talvotra.engine.event.action.ShowDialogueAction;
import com.talvotra.engine.event.action.PanToSpriteAction;
import com.talvotra.engine.event.action.DelayedActionsAction;
import com.talvotra.engine.event.action.TransitionAction;
import com.talvotra.engine.event.action.ShowTextboxAction;
import com.talvotra.engine.event.action.StatisticsAction;
import com.talvotra.engine.event.action.StopMusicAction;
import com.talvotra.engine.event.action.UnitUpdateAction;
import com.talvotra.engine.event.condition.ArrayValueCondition;
import com.talvotra.engine.event.condition.BitFlagCondition;
import com.talvotra.engine.event.condition.ClearUnitCondition;
import com.talvotra.engine.event.condition.CounterCondition;
import com.talvotra.engine.event.condition.GlobalFlagCondition;
import com.talvotra.engine.event.condition.ItemCondition;
import com.talvotra.engine.event.condition.MouseTargetCondition;
import com.talvotra.engine.event.condition.ObjectTypeCondition;
import com.talvotra.engine.event.condition.TaskStateCondition;
import com.talvotra.engine.event.condition.SecondaryArrayCondition;
import com.talvotra.engine.event.condition.StateCondition;
import com.talvotra.engine.event.condition.ThreeAttributeCondition;
import com.talvotra.engine.event.condition.TwoAttributeCondition;
import com.talvotra.engine.event.condition.UnitAttributeCondition;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptFactory;

// 脚本工厂类
public final class ComponentLoader implements ScriptFactory {

	/**
	 * Condition table with 14 entries, indices 0 to 13; index 0 builds a TaskStateCondition and
	 * index 13 a MouseTargetCondition.
	 */
	private Class[] firstClasses = { // 条件
		TaskStateCondition.class,
		CounterCondition.class,
		ItemCondition.class,
		UnitAttributeCondition.class,
		BitFlagCondition.class,
		SecondaryArrayCondition.class,
		ArrayValueCondition.class,
		StateCondition.class,
		ClearUnitCondition.class,
		ObjectTypeCondition.class,
		GlobalFlagCondition.class,
		TwoAttributeCondition.class,
		ThreeAttributeCondition.class,
		MouseTargetCondition.class,
	};

	/**
	 * Action table with 39 entries, indices 0 to 38. Entries with similar names, such as NopAction
	 * at 4, NoOpAction at 10 and EmptyAction at 23, are separate indices, and removing any of them
	 * renumbers every entry after it.
	 */
	private Class[] secondClasses = {
		MoveSpritesAction.class,
		SetAttributeAction.class,
		RemoveUnitAction.class,
		DelayedActionsAction.class,
		NopAction.class,
		SetPropertyAction.class,
		ArrayValueAction.class,
		UnitUpdateAction.class,
		SetTaskStateAction.class,
		RandomCounterAction.class,
		NoOpAction.class,
		StatisticsAction.class,
		TeleportAction.class,
		PanToCellAction.class,
		PanToSpriteAction.class,
		SelectSpriteAction.class,
		TransitionAction.class,
		ScrollSettingsAction.class,
		ShowTextboxAction.class,
		ShowDialogueAction.class,
		ClearGridAction.class,
		SetGridAction.class,
		ResetAction.class,
		EmptyAction.class,
		PlaySoundAction.class,
		StopMusicAction.class,
		SaveRecordAction.class,
		SetStateAction.class,
		DialogControlAction.class,
		SetValueAction.class,
		SetBitFlagAction.class,
		SetFpsAction.class,
		SetUnitPropertyAction.class,
		ApplyValueAction.class,
		SetTargetAction.class,
		ModifyValueAction.class,
		CombineValuesAction.class,
		CallScriptAction.class,
		PointerTweenAction.class,
	};

	public ComponentLoader() {

	}

	@Override
	public final ConditionBase createCondition(int index) {
		// The index is read before the try, so an out-of-range index throws
		// ArrayIndexOutOfBoundsException and a call after dispose throws NullPointerException.
		Class clazz = firstClasses[index];

		try {
			// InstantiationException covers an abstract class, an interface or a missing
			// no-argument constructor, and IllegalAccessException covers a constructor that is not
			// accessible. Both print a trace and fall through to return null, whereas a
			// ClassCastException or any exception thrown by the constructor propagates.
			return (ConditionBase) clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final ConductBase createConduct(int index) {
		// Same lookup rules as createCondition; for example index 29 builds a SetValueAction and
		// index 38 a PointerTweenAction.
		Class clazz = secondClasses[index];

		try {
			// A null result means one of the two caught reflection failures occurred. The cast
			// requires each action class to be a ConductBase.
			return (ConductBase) clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void dispose() {
		// After this, both create methods throw NullPointerException, so this must be the last
		// call on the loader.
		firstClasses = null;
		secondClasses = null;

	}
}
