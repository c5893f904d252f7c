/*
 * Grade list for a single course; the id is wrapped in a one-element set, so a null id yields a
 * set that holds null.
 */
package com.jalladex.view.grades;

import androidx.annotation.Nullable;

import com.jalladex.view.MainView;

import java.util.Collections;

public class SingleGradesListPage extends GradesListPage {
	
	public SingleGradesListPage(final MainView mainView, @Nullable final Integer courseId) {
		super(mainView, Collections.singleton(courseId));
	}

}
