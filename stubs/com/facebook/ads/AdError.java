// Stand-in for Facebook Audience Network: an ad's error; the stand-in never fails.
package com.facebook.ads;

public class AdError {
}
