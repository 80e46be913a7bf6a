package callback;

/** The rewarded view's callback handed to its controller. */
public interface VastCallback {
}
