/*
 * Stand-in for Google Play's licensing client (LVL): the callback of LicenseChecker.checkAccess,
 * with the one answer that the stand-in's server gives.
 */
package com.google.android.vending.licensing;

/**
 * LVL's callback also has allow and applicationError.
 */
public interface LicenseCheckerCallback {

	void dontAllow(int reason);
}
