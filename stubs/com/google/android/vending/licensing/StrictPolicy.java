/*
 * Stand-in for Google Play's licensing client (LVL): the policy that allows only what the
 * server has just allowed.
 */
package com.google.android.vending.licensing;

/**
 * Empty, unlike LVL's, which keeps the server's last answer.
 */
public class StrictPolicy implements Policy {
}
