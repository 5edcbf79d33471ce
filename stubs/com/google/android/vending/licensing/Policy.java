/*
 * Stand-in for Google Play's licensing client (LVL): the policy that LicenseChecker is given,
 * with the reason code that the stand-in's server answers.
 */
package com.google.android.vending.licensing;

/**
 * LVL's Policy also declares methods that decide access. This one has none.
 */
public interface Policy {

	int NOT_LICENSED = 0x0231;
}
