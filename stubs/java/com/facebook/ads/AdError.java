// Stand-in for Facebook Audience Network's AdError: carries a message; the stand-in ads never fail
package com.facebook.ads;

public class AdError {
    private String message;

    public String getErrorMessage() {
        return message;
    }
}
