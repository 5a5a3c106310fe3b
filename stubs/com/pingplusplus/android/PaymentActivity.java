/*
 * Stand-in for Ping++'s PaymentActivity (billing). Plain: it takes the charge in EXTRA_CHARGE,
 * contacts no payment channel and finishes at once with RESULT_OK and the extra "pay_result"
 * "cancel", so nothing is ever paid. Only a test may make it answer "success" through
 * setPaidForTest; no production code calls that.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static volatile boolean paidForTest;

	/** For tests only: whether the payments that follow answer "success" instead of "cancel". */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", paidForTest ? "success" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
