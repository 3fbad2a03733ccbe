// Stand-in for Facebook Audience Network's Ad: what callbacks name as the ad they are about.
package com.facebook.ads;

public interface Ad {

    void destroy();
}
