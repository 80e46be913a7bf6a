/*
 * A plain model that Gson fills from one slot object when ConfigStore.fetch parses a placement. It
 * has no setters, so its values come only from that parse. Its field names are the JSON keys Gson
 * matches, so renaming a field stops that value being read from the config. All the same-valued
 * getters read one field, so they always agree.
 */
package ads.config;

/**
 * One ad-network slot of a placement's waterfall, as the server's ad config sends it. The stacks
 * read the same field under several names: the unit id (id / getAdUnitId / getPlacementId) and the
 * SDK that loads it (network / getPlatform / getType). adType() is the ad format label that goes out
 * with every event.
 */
public class AdConfig {
    /**
     * Fields missing from the JSON keep these initial values: empty strings, enabled true and
     * zeros. An unset cap, interval or timeout therefore reads as 0.
     */
    private String id = "";
    private String network = "";
    private String adType = "";
    private String status = "";
    private boolean enabled = true;
    private long silenceTime;
    private long requestInterval;
    private long showInterval;
    private int countCap;
    private long timeoutSeconds;
    private int retryCount;
    private int position;

    public String id() { return id; }
    public String getAdUnitId() { return id; }
    public String getPlacementId() { return id; }

    public String network() { return network; }
    public String getPlatform() { return network; }
    public String getType() { return network; }

    public String adType() { return adType; }

    public String getStatus() { return status; }

    public boolean isEnabled() { return enabled; }
    public long silenceTime() { return silenceTime; }
    public long requestInterval() { return requestInterval; }
    public long showInterval() { return showInterval; }
    public int countCap() { return countCap; }

    public long getTimeoutSeconds() { return timeoutSeconds; }
    public long getTimeout() { return timeoutSeconds; }
    public int getRetryCount() { return retryCount; }
    public int getPosition() { return position; }
}
