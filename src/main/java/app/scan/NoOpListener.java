/*
 * Ad event listener whose five callbacks all do nothing, so every ad event is ignored.
 */
package app.scan;

public final class NoOpListener extends ads.AdEventListener {
    @Override
    public void onAdClicked() {}

    @Override
    public void onAdFailedToLoad(ads.AdLoadError loadAdError) {}

    @Override
    public void onAdImpression() {}

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}
}
