// Stand-in for Facebook Audience Network's AdError: carries a message; the stand-in ads never fail
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
