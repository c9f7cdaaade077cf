/*
 * Failure hooks ServerOperation.run calls: onNetworkError on timeouts, onException otherwise.
 */
package com.org.key4deals.operations;

public interface IErrorsCallback {
	void onNetworkError();

	void onException(String error);
}
