/*
 * Pairs an authorization failure with a message text and an Intent, both fixed when the exception
 * is constructed.
 */
package com.lormelio.mx.exceptions;

import android.content.Intent;

public class AuthorizationException extends MxException {
	private static final long serialVersionUID = -7941406692472716274L;
	private final String mMessageText;
	private final Intent mIntent;

	public AuthorizationException(String messageText, Intent intent) {
		mMessageText = messageText;
		mIntent = intent;
	}
	
}
