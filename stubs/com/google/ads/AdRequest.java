package com.google.ads;

/**
 * Stand-in for the ad SDK's request (no ad service here): it carries nothing.
 */
public class AdRequest {
}
