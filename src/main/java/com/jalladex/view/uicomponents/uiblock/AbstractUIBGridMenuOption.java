/*
 * Grid-menu options reuse the text block unchanged. This block and its Params form their own
 * subtype, whose constructor requires an Activity rather than any Context.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base UIB for an option of a grid menu.
 */
public abstract class AbstractUIBGridMenuOption extends AbstractUIBText {
	
	AbstractUIBGridMenuOption(@NonNull Activity _activity) {
		super(_activity);
	}
	
	public static abstract class Params<T extends AbstractUIBGridMenuOption> extends AbstractUIBText.Params<T> {
		
		public Params(@NonNull Context _context) {
			super(_context);
		}
		
	}
}
