/*
 * Stand-in for Google Play's licensing client (LVL), which no package registry serves. It stands
 * for the licence server as well, and that server always refuses: every check ends in
 * dontAllow(Policy.NOT_LICENSED). Only the members that the app calls are here.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		// LVL's checker asks Google Play and answers later. This one refuses at once, on the
		// caller's thread, and ignores the policy and key.
		callback.dontAllow(Policy.NOT_LICENSED);
	}
}
