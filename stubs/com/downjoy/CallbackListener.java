/*
 * Stand-in for the Downjoy SDK's callback (sign-in and billing service not rebuilt here): the
 * game overrides the callbacks it needs.
 */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle loginBundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public void onError(Error error) {
	}
}
