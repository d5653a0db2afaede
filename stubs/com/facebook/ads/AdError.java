// Stand-in for the ads SDK's AdError, written from this app's callers. The stand-in never fails
// a load, so nothing creates one.
package com.facebook.ads;

public class AdError {
}
