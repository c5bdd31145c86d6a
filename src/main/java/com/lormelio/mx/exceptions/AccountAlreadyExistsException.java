/*
 * Signals that an account already exists for a service, and carries the account and service names
 * for the handler to read.
 */
package com.lormelio.mx.exceptions;

public class AccountAlreadyExistsException extends MxException {
	private String mAccountName;
	private String mServiceName;

	public AccountAlreadyExistsException(String accountName, String serviceName) {
		this.mAccountName = accountName;
		this.mServiceName = serviceName;
	}

	public final String getAccountName() {
		return mAccountName;
	}

	public final String getServiceName() {
		return mServiceName;
	}
}
