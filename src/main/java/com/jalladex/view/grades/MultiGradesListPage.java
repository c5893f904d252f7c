/*
 * Grade list over any number of courses; the given course id set is passed to the base class
 * unchanged.
 */
package com.jalladex.view.grades;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

import java.util.Set;

public class MultiGradesListPage extends GradesListPage {
	
	public MultiGradesListPage(final MainView mainView, @NonNull final Set<Integer> filteredCourseIdsSet) {
		super(mainView, filteredCourseIdsSet);
	}

}
