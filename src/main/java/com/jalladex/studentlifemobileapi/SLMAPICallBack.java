/*
 * Receives connection and error events from SLMAPIBridge and forwards them to the abstract hooks a
 * subclass implements. HTTP failures are mapped to SessionErrorCodes before they reach
 * connectionErrorOccurred. The last connection state is kept in lastState so that
 * connectionStateChanged fires only when the state actually differs.
 */
package com.jalladex.studentlifemobileapi;

import com.jalladex.studentlifemobileapi.resource.User;

public abstract class SLMAPICallBack {
	
	public class ConnectionState {
		/** The {@link SLMAPIBridge} is not currently connected. */
		public static final byte NOT_CONNECTED = 0;
		/** The {@link SLMAPIBridge} is currently trying to set up a connection. */
		public static final byte CONNECTING = 1;
		/** The {@link SLMAPIBridge} is connected. */
		public static final byte CONNECTED = 2;
	}
	
	public class SessionErrorCodes {
		public static final int NETWORK_ERROR = 0;
		public static final int BAD_CREDENTIALS = 1;
		public static final int FORBIDDEN_ACCOUNT_SUSPENDED = 2;
		public static final int FORBIDDEN_ACCOUNT_INACTIVE = 3;
		public static final int FORBIDDEN_TRIAL_EXPIRED = 4;
		public static final int FORBIDDEN_WHITE_LABEL_BAD_SCHOOL = 5;
		public static final int FORBIDDEN_GENERIC_ENFORCE_WHITE_LABEL = 6;
		public static final int ANY_OTHER_ERROR = 8;
	}
	
	/**
	 * Starts as NOT_CONNECTED and is compared against each incoming state, so repeated reports of
	 * the same state are swallowed.
	 */
	private byte lastState = ConnectionState.NOT_CONNECTED;
	
	/**
	 * Only 401 and 403 are told apart, and for 403 the account-portal message picks the code: 403
	 * with "trial expired" becomes FORBIDDEN_TRIAL_EXPIRED (4), while a 500 or an unmatched 403
	 * message becomes ANY_OTHER_ERROR (8). No details object is passed on.
	 */
	void connectionHttpErrorOccurred(int code, String accPortalMessage) {
		int errCode;
		
		if (code == 401)
			errCode = SessionErrorCodes.BAD_CREDENTIALS;
		else if (code == 403 && "".equals(accPortalMessage))
			errCode = SessionErrorCodes.FORBIDDEN_ACCOUNT_SUSPENDED;
		else if (code == 403 && "inactive account".equals(accPortalMessage))
			errCode = SessionErrorCodes.FORBIDDEN_ACCOUNT_INACTIVE;
		else if (code == 403 && "trial expired".equals(accPortalMessage))
			errCode = SessionErrorCodes.FORBIDDEN_TRIAL_EXPIRED;
		else
			errCode = SessionErrorCodes.ANY_OTHER_ERROR;
	
		connectionErrorOccurred(errCode, null);
	}
	public abstract void connectionErrorOccurred(int errorCode, Object errorDetails);
	public abstract void userRestrictedErrorOccurred();
	public abstract void userVerifyErrorOccurred();
	public abstract void networkErrorOccurred();
	public abstract void connectionStateChanged(byte state, User authenticatedUser, boolean isNewLoginHappened);
	/** An answer of the API is a user (the user of the session, after a change, or another one). */
	public void userReceived(User user) {}
	
	/**
	 * Sets CONNECTED without calling connectionStateChanged, so a later
	 * setConnectionState(CONNECTED, ...) counts as no change and raises no event.
	 */
	void setInitialConnectionState() {
		lastState = ConnectionState.CONNECTED;
	}
	
	void setConnectionState(byte state, User authenticatedUser) {
		setConnectionState(state, authenticatedUser, false);
	}
	void setConnectionState(byte newState, User authenticatedUser, boolean isNewLoginHappened) {
		if (newState == lastState)
			return;
		this.lastState = newState;
		
		connectionStateChanged(newState, authenticatedUser, isNewLoginHappened);
	}
}
