package controller;

/** The controller of a rewarded view (VastAdView). */
public abstract class VastController extends BaseController {
}
