/*
 * Callback for a successful account cancellation, called with no data.
 */
package com.pridevio;

public interface AccountCancelListener {
    void onSuccessAccountCancellation();
}
