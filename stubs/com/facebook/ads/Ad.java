// Stand-in for the ads SDK's Ad, written from this app's callers: what an ad listener is handed.
package com.facebook.ads;

public interface Ad {
}
