package callback;

/** The interstitial view's callback handed to its controller. */
public interface NativeCallback {
}
