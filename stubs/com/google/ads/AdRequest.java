/*
 * Stand-in for the ad service's request (the real ad SDK is served by no registry reached here).
 * It carries nothing: no ad is ever fetched.
 */
package com.google.ads;

public class AdRequest {
}
