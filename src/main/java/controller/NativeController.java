package controller;

/** The controller of an interstitial view (NativeAdView). */
public abstract class NativeController extends BaseController {
}
