/**
 * Stand-in for Banner 1.x's OnBannerListener (not served by Maven): called with the position of
 * the image the user tapped. Only the members this app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
