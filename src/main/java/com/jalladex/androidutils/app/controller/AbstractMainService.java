package com.jalladex.androidutils.app.controller;

import android.app.Service;

/**
 * Base of the app's background service: the service knows the main activity bound to it.
 */
public abstract class AbstractMainService<A extends AbstractMainActivity> extends Service {

	public abstract A getMainActivity();
}
