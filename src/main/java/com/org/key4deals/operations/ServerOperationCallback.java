/*
 * Result listener for ServerOperation, adding onSuccess and onError to the failure hooks.
 */
package com.org.key4deals.operations;

public interface ServerOperationCallback<R> extends
		IErrorsCallback {
	void onSuccess(R responseObject);

	void onError(R responseObject);
}
