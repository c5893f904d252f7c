/*
 * A quiz listing for a set of courses; only its analytics screen differs from the shared quiz
 * page.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;

import java.util.Set;

public class CourseQuizzesPage extends AbstractQuizListPage
{
	public CourseQuizzesPage(final MainView mainView, @NonNull final Set<Integer> courseIds)
	{
		super(mainView, courseIds);
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext()
	{
		return Screen.MY_COURSES_QUIZZES;
	}
}
