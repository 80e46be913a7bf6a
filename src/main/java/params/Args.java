package params;

/** Arguments of one load request; the in-house views take none and are handed null. */
public final class Args {
}
