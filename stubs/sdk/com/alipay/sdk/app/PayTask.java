/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing service that no
 * package registry serves in this form. No payment can be made through it: pay() answers that
 * the payment was not made (6001, cancelled). Only a test's own call to setPaidForTest may make
 * it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Test-only switch; nothing in the app sets it. */
	private static volatile boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	/**
	 * Would run the Alipay payment for the signed order. Called off the main thread. Answers in
	 * the SDK's form {@code resultStatus={...};memo={...};result={...}}: 6001 (not paid), or 9000
	 * when a test has called setPaidForTest(true).
	 */
	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={}";
		}
		// Answers cancelled without showing any payment screen, whereas Alipay's PayTask runs the
		// payment and answers 9000 when it is paid.
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/**
	 * FOR TESTS ONLY: makes every later pay() answer paid (true) or not paid (false, the
	 * default). The app never calls it.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
