/*
 * Runs one API request with authentication and retries, around a transport call that a subclass
 * supplies through performRequest. runRequestProcess reads the bridge's current session and, when
 * the request needs authentication, reconnects from cached credentials. It then times and logs the
 * call and treats only the expected success code as success. Any other code goes to
 * performFailedRequestResult, which either completes the caller's callback or queues another run
 * on the bridge's networkActionsExecutor with one fewer remaining attempt. A User resource
 * received on success is also reported to the bridge's SLMAPICallBack.
 */
package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;

import app.log.Logger;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.TaskExecutor;

abstract class SLMAPIRequestProcess<T extends AbstractResource, R extends AbstractResource> {
	
	private final SLMAPIBridge slmapib;
	
	SLMAPIRequestProcess(SLMAPIBridge slmapib) {
		this.slmapib = slmapib;
	}
	
	@NonNull
	protected abstract SLMAPIWebServiceCaller.SLMAPIRequestResult<R> performRequest(String current_session_id, Class<R> returnClass);
	
	/**
	 * Starts with SLMAPIBridge.ON_REQUEST_FAIL_ATTEMPTS_NUMBER attempts remaining, and retries
	 * continue until the count reaches 0. A value of 2 therefore allows up to three performRequest
	 * calls, with counts 2, 1 and 0.
	 */
	public final void runRequestProcess(final Class<T> _targetClass, final Class<R> _returnClass,
	                     final AbstractHTTPRequestParamSet<T> _resourceGetRequestParams,
	                     final @NonNull AbstractRequestCallBack<R> _callback) {
		runRequestProcess(_targetClass, _returnClass, _resourceGetRequestParams, _callback, SLMAPIBridge.ON_REQUEST_FAIL_ATTEMPTS_NUMBER);
	}
	
	private void runRequestProcess(final Class<T> _targetClass, final Class<R> _returnClass,
	              final AbstractHTTPRequestParamSet<T> _resourceGetRequestParams,
	              final @NonNull AbstractRequestCallBack<R> _callback,
	              final int _remainingAttemptsCount) {
		Session session = slmapib.currentSession;
		// Without a session, an authenticated request first tries a blocking reconnect. If that
		// yields nothing, a synthetic 401 result is delivered at once, without calling
		// performRequest or retrying.
		if (_resourceGetRequestParams.isAuthenticationNeeded() && session == null) {
			session = slmapib.connectFromCachedCredentialsBlocking(null);
			if (session == null) {
				SLMAPIWebServiceCaller.SLMAPIRequestResult<R> requestResult = new SLMAPIWebServiceCaller.SLMAPIRequestResult<>(401);
				_callback.requestCompleted(requestResult);
				return;
			}
		}
		
		long t1 = System.currentTimeMillis();
		SLMAPIWebServiceCaller.SLMAPIRequestResult<R> requestResult = performRequest(session != null ? session.id : null, _returnClass);
		long duration = System.currentTimeMillis() - t1;
		
		// Success needs an exact match with the code the parameter set expects, so a 200 where 201
		// is expected takes the failure path.
		if (_resourceGetRequestParams.getExpectedHttpResponseCodeForSuccess() == requestResult.rawHttpResponse.responseCode) {
			Logger.log(Logger.Level.WS_API_CALLS, requestResult.toLogString(_resourceGetRequestParams, _remainingAttemptsCount, duration));
			if (requestResult.resource instanceof User) {
				slmapib.callback.userReceived((User) requestResult.resource);
			}
			// Exceptions from the caller's callback are printed rather than propagated, so they do
			// not escape into the executor thread that runs retries.
			try {
				_callback.requestCompleted(requestResult);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		} else {
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(_resourceGetRequestParams, _remainingAttemptsCount, duration), true);
			
			performFailedRequestResult(_targetClass, _returnClass, _resourceGetRequestParams, _callback, _remainingAttemptsCount, requestResult);
		}
	}
	
	private void performFailedRequestResult(final Class<T> _targetClass, final Class<R> _returnClass,
	                                        final AbstractHTTPRequestParamSet<T> _resourceGetRequestParams,
	                                        final @NonNull AbstractRequestCallBack<R> _callback,
	                                        final int _remainingAttemptsCount,
	                                        SLMAPIWebServiceCaller.SLMAPIRequestResult<R> requestResult) {
		// Each branch either completes the callback or queues a retry. The sleeps block the
		// current thread before the retry is queued.
		switch (requestResult.rawHttpResponse.responseCode) {
			case -2:
				_callback.requestCompleted(requestResult);
				break;
			
			// On a network failure after the last attempt, the caller is completed first and the
			// bridge is told of the network error afterwards.
			case -1:
				if (_remainingAttemptsCount <= 0) {
					_callback.requestCompleted(requestResult);
					slmapib.callback.networkErrorOccurred();
					
				} else {
					CoreUtils.sleepQuietly(500);
					slmapib.networkActionsExecutor.execute(new Runnable() {
						@Override
						public void run() {
							runRequestProcess(_targetClass, _returnClass, _resourceGetRequestParams, _callback, _remainingAttemptsCount - 1);
						}
					});
				}
				break;
			
			case 503: // service temporarily unavailable
				if (_remainingAttemptsCount <= 0) {
					_callback.requestCompleted(requestResult);
					break;
				}
				CoreUtils.sleepQuietly(1000);
				slmapib.networkActionsExecutor.execute(new Runnable() {
					@Override
					public void run() {
						runRequestProcess(_targetClass, _returnClass, _resourceGetRequestParams, _callback, _remainingAttemptsCount - 1);
					}
				});
				break;
			
			// Reconnects using the failed request's session id. It retries only while attempts
			// remain and the bridge reports a valid session, and the retry reads the new session
			// from slmapib.currentSession.
			case 401:
				slmapib.connectFromCachedCredentialsBlocking(requestResult.sessionId);
				if (_remainingAttemptsCount <= 0 || !slmapib.isSessionValid()) {
					_callback.requestCompleted(requestResult);
					break;
				}
				slmapib.networkActionsExecutor.execute(new Runnable() {
					@Override
					public void run() {
						runRequestProcess(_targetClass, _returnClass, _resourceGetRequestParams, _callback, _remainingAttemptsCount - 1);
					}
				});
				break;
			
			// The caller gets the result before any user_verify or user_restricted hook fires.
			// Other 403 bodies raise no extra event.
			case 403:
				_callback.requestCompleted(requestResult);
				if ("user_verify".equals(requestResult.rawHttpResponse.responseBody)) {
					slmapib.callback.userVerifyErrorOccurred();
				} else if ("user_restricted".equals(requestResult.rawHttpResponse.responseBody)) {
					slmapib.callback.userRestrictedErrorOccurred();
				}
				break;
			
			default:
				_callback.requestCompleted(requestResult);
				break;
		}
	}
}
