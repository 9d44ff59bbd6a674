/*
 * Maps integer indices to AI tree node types and builds a fresh node for each request by
 * reflection: createCondition picks a class from the condition table, createTerminal picks one
 * from the action table, and each calls that class's no-argument constructor. A class's position
 * in its table is its index, so the order of the tables is what gives each stored index its
 * meaning. Both create methods read the tables, so they only work before dispose, which drops
 * them.
 */
package com.talvotra.engine.factory;

import com.talvotra.engine.a.a.action.ArraySetAction;
import com.talvotra.engine.a.a.action.ModifyValueAction;
import com.talvotra.engine.a.a.action.BaseInfoAction;
import com.talvotra.engine.a.a.action.CallScriptAction;
import com.talvotra.engine.a.a.action.ComplexSetAction;
import com.talvotra.engine.a.a.action.CopyPropertyAction;
import com.talvotra.engine.a.a.action.DialogAction;
import com.talvotra.engine.a.a.action.DispatchEventAction;
import com.talvotra.engine.a.a.action.EffectAction;
import com.talvotra.engine.a.a.action.FindSpriteAction;
import com.talvotra.engine.a.a.action.FlagAction;
import com.talvotra.engine.a.a.action.ModifyStatAction;
import com.talvotra.engine.a.a.action.MouseMoveAction;
import com.talvotra.engine.a.a.action.ObjectCopyAction;
import com.talvotra.engine.a.a.action.PointSetAction;
import com.talvotra.engine.a.a.action.PositionShiftAction;
import com.talvotra.engine.a.a.action.PropertySetAction;
import com.talvotra.engine.a.a.action.RandomValueAction;
import com.talvotra.engine.a.a.action.ResetSpriteAction;
import com.talvotra.engine.a.a.action.SetFlagAction;
import com.talvotra.engine.a.a.action.SetFrameRateAction;
import com.talvotra.engine.a.a.action.SetPropertyAction;
import com.talvotra.engine.a.a.action.SetVariableAction;
import com.talvotra.engine.a.a.action.ShowTextAction;
import com.talvotra.engine.a.a.action.SpawnAction;
import com.talvotra.engine.a.a.action.SpriteActivateAction;
import com.talvotra.engine.a.a.action.CombineValuesAction;
import com.talvotra.engine.a.a.action.TileEffectAction;
import com.talvotra.engine.a.a.action.SpawnEffectAction;
import com.talvotra.engine.a.a.action.TurnAction;
import com.talvotra.engine.a.a.action.ValueSetAction;
import com.talvotra.engine.a.a.condition.AttributeCompareCondition;
import com.talvotra.engine.a.a.condition.AttributeCondition;
import com.talvotra.engine.a.a.condition.AttributeValueCondition;
import com.talvotra.engine.a.a.condition.BitFlagCondition;
import com.talvotra.engine.a.a.condition.CombinedCompareCondition;
import com.talvotra.engine.a.a.condition.EnabledCondition;
import com.talvotra.engine.a.a.condition.EntityStatCondition;
import com.talvotra.engine.a.a.condition.GlobalCheckCondition;
import com.talvotra.engine.a.a.condition.MouseTargetCondition;
import com.talvotra.engine.a.a.condition.ObjectStateCondition;
import com.talvotra.engine.a.a.condition.PairCompareCondition;
import com.talvotra.engine.a.a.condition.PointValueCondition;
import com.talvotra.engine.a.a.condition.PropertyCompareCondition;
import com.talvotra.engine.a.a.condition.StateCheckCondition;
import com.talvotra.engine.a.a.condition.TargetTypeCondition;
import com.talvotra.engine.a.a.condition.TilePositionCondition;
import com.talvotra.engine.a.a.condition.TileValueCondition;
import com.talvotra.engine.a.a.condition.TypeCondition;
import com.talvotra.engine.a.a.condition.UnitCompareCondition;
import com.talvotra.engine.a.a.condition.UnitFlagCondition;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.ai.tree.AiNodeFactory;
import com.talvotra.engine.ai.tree.AiTerminal;

// 脚本元件工厂
public final class ComponentFactory implements AiNodeFactory {

	/**
	 * Condition table with 20 entries, so valid indices run 0 to 19; for example index 0 builds a
	 * GlobalCheckCondition and index 19 a TypeCondition. Inserting or removing an entry shifts
	 * every later index.
	 */
	private Class[] firstTypes = { // 判断
		GlobalCheckCondition.class,
		AttributeCompareCondition.class,
		BitFlagCondition.class,
		AttributeValueCondition.class,
		EntityStatCondition.class,
		ObjectStateCondition.class,
		UnitFlagCondition.class,
		PropertyCompareCondition.class,
		TargetTypeCondition.class,
		UnitCompareCondition.class,
		CombinedCompareCondition.class,
		PairCompareCondition.class,
		AttributeCondition.class,
		EnabledCondition.class,
		TilePositionCondition.class,
		TileValueCondition.class,
		StateCheckCondition.class,
		PointValueCondition.class,
		MouseTargetCondition.class,
		TypeCondition.class,
	};

	/**
	 * Action table with 31 entries, indices 0 to 30; index 9 builds a CombineValuesAction and
	 * index 30 a TileEffectAction. Each class needs an accessible no-argument constructor and must
	 * be an AiTerminal, or createTerminal returns null.
	 */
	private Class[] secondTypes = { // 行为
		TurnAction.class,
		ValueSetAction.class,
		BaseInfoAction.class,
		FlagAction.class,
		ArraySetAction.class,
		SetPropertyAction.class,
		SpawnAction.class,
		SetFlagAction.class,
		ModifyStatAction.class,
		CombineValuesAction.class,
		ModifyValueAction.class,
		ResetSpriteAction.class,
		FindSpriteAction.class,
		RandomValueAction.class,
		PositionShiftAction.class,
		PointSetAction.class,
		SpriteActivateAction.class,
		SpawnEffectAction.class,
		EffectAction.class,
		MouseMoveAction.class,
		DialogAction.class,
		SetVariableAction.class,
		SetFrameRateAction.class,
		PropertySetAction.class,
		DispatchEventAction.class,
		ComplexSetAction.class,
		ObjectCopyAction.class,
		CopyPropertyAction.class,
		ShowTextAction.class,
		CallScriptAction.class,
		TileEffectAction.class,
	};

	public ComponentFactory() {

	}

	//创建一个点的条件实例
	@Override
	public final AiCondition createCondition(int index) {
		AiCondition condition = null;
		// The lookup sits outside the try, so a negative or too-large index throws
		// ArrayIndexOutOfBoundsException to the caller, and a call after dispose throws
		// NullPointerException, instead of returning null.
		Class type = firstTypes[index];
		try {
			// Any exception here, including a failed cast, an abstract class or one thrown by the
			// constructor, is printed and swallowed, leaving the null set above, so a null result
			// means construction failed.
			condition = ((AiCondition) type.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return condition;
	}

	//创建点的行为实例
	@Override
	public final AiTerminal createTerminal(int index) {
		AiTerminal terminal = null;
		// Same rules as createCondition: a bad index or a call after dispose throws from this
		// line, while any construction failure inside the try yields null.
		Class type = secondTypes[index];
		try {
			terminal = ((AiTerminal) type.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return terminal;
	}

	//销毁
	@Override
	public final void dispose() {
		// With both tables nulled, every later create call throws NullPointerException, so the
		// factory cannot be reused.
		firstTypes = null;
		secondTypes = null;
	}
}
