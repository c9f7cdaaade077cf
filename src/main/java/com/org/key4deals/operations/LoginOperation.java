/*
 * A ServerOperation with String results that also implements ServerOperationCallback<String>, so
 * one object can act as both request and receiver. Its constructor is protected, so only
 * subclasses or package code can create one.
 */
package com.org.key4deals.operations;

public class LoginOperation extends ServerOperation<String>implements
		ServerOperationCallback<String> {

	protected LoginOperation(ServerOperationCallback<String> call) {
		super(call);
	}

	@Override
	protected String serverRequest() {

		return null;
	}

	@Override
	protected void onServerResponce(String responce) {

	}

	@Override
	public void onSuccess(String responseObject) {

	}

	@Override
	public void onError(String responseObject) {

	}

	@Override
	public void onNetworkError() {

	}

	@Override
	public void onException(String msg) {

	}

}
