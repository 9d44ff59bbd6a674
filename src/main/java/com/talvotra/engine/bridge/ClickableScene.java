/*
 * Scene that can hook a form's close event so that closing the form switches scenes.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Form;

public class ClickableScene extends BaseScene {
   public final void attachForm(Form form) {
      form.addCloseListener(new ClickableListener(this));
   }
}
