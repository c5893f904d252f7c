/*
 * A quiz listing limited to one course, built by wrapping that course id in a one-element set.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;

import java.util.Collections;

public class QuizzesByCoursePage extends AbstractQuizListPage
{
	public QuizzesByCoursePage(final MainView mainView, @Nullable final Integer courseId)
	{
		// A null id is wrapped as it is, giving a set that holds only null.
		super(mainView, Collections.singleton(courseId));
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext()
	{
		return Screen.MY_COURSE_QUIZZES;
	}
}
