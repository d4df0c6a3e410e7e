// Stand-in for Facebook Audience Network's Ad: what listeners are handed; the app only compares it by identity
package com.facebook.ads;

public interface Ad {
}
