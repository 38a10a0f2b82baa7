/*
 * Stand-in for the Downjoy SDK (sign-in and billing service not rebuilt here). Login fails unless
 * a test gave it an account with setAccount; payment answers unpaid unless a test called
 * setPaymentPaid(true). Nothing is sent anywhere.
 */
package com.downjoy;

import android.content.Context;
import android.os.Bundle;

public class Downjoy {
	private static Downjoy downjoy = null;
	private static Bundle account = null;
	private static boolean paymentPaid = false;
	private static int orderCount = 0;

	private Downjoy() {
	}

	public static synchronized Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		if (downjoy == null) {
			downjoy = new Downjoy();
		}
		return downjoy;
	}

	/** For tests only: the account that the next logins sign in with (null: no account). */
	public static void setAccount(String memberId, String userName, String nickName) {
		if (memberId == null) {
			account = null;
			return;
		}
		account = new Bundle();
		account.putString("dj_mid", memberId);
		account.putString("dj_username", userName);
		account.putString("dj_nickname", nickName);
	}

	/** For tests only: whether payments go through. */
	public static void setPaymentPaid(boolean paid) {
		paymentPaid = paid;
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		if (account == null) {
			listener.onLoginError(new DownjoyError(-1, "no account"));
		} else {
			listener.onLoginSuccess(account);
		}
	}

	public void openPaymentDialog(Context context, float money, String productName, String extInfo,
			CallbackListener listener) {
		String orderNo = "DJ" + (++orderCount);
		if (paymentPaid) {
			listener.onPaymentSuccess(orderNo);
		} else {
			listener.onPaymentError(new DownjoyError(-2, "unpaid"), orderNo);
		}
	}

	public void logout(Context context, CallbackListener listener) {
		account = null;
		listener.onLogoutSuccess();
	}

	public void destroy() {
		downjoy = null;
	}

	public void resume(Context context) {
	}

	public void pause() {
	}
}
