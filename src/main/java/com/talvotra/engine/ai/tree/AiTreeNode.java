/*
 * Empty abstract layer between the node base and tree node kinds such as conditions.
 */
package com.talvotra.engine.ai.tree;

public abstract class AiTreeNode extends AiNodeBase {
}
