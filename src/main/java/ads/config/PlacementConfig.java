/*
 * A Gson-filled model of one placement. The five list getters are aliases over two fields: beans
 * and getParallelConfigs read parallel, while fallbackBeans, getSerialConfigs and
 * getSequentialConfigs read serial. The filtering runs again on every call, so two calls can
 * return different lists as FrequencyCap's counts change. AdManager takes the first element of
 * these lists to pick a placement's slot.
 */
package ads.config;

import ads.bridge.FrequencyCap;
import java.util.ArrayList;
import java.util.List;

/**
 * One placement of the server's ad config: its caps and its two waterfalls. "parallel" is the
 * list of mediation slots; "serial" is the list the stacks wait for up to delaySeconds once the
 * other has an ad. Both hand out only the slots that FrequencyCap admits now.
 */
public class PlacementConfig {
    private String id = "";
    private boolean enabled = true;
    private long silenceTime;
    private long requestInterval;
    private long showInterval;
    private int countCap;
    private long delaySeconds;
    private List<AdConfig> parallel;
    private List<AdConfig> serial;

    public String id() { return id; }
    public boolean isEnabled() { return enabled; }
    public long silenceTime() { return silenceTime; }
    public long requestInterval() { return requestInterval; }
    public long showInterval() { return showInterval; }
    public int countCap() { return countCap; }

    public List<AdConfig> beans() { return eligible(parallel); }
    public List<AdConfig> getParallelConfigs() { return eligible(parallel); }
    public List<AdConfig> fallbackBeans() { return eligible(serial); }
    public List<AdConfig> getSerialConfigs() { return eligible(serial); }
    public List<AdConfig> getSequentialConfigs() { return eligible(serial); }

    /**
     * Returns null when the JSON had no such list; otherwise it returns a new list, possibly
     * empty, in config order. For example, slots [a, b, c] where b is refused give [a, c].
     */
    private List<AdConfig> eligible(List<AdConfig> slots) {
        if (slots == null) return null;
        List<AdConfig> admitted = new ArrayList<>();
        for (AdConfig slot : slots) {
            if (FrequencyCap.INSTANCE.isBeanEligible(id, slot)) admitted.add(slot);
        }
        return admitted;
    }

    public long getDelaySeconds() { return delaySeconds; }
}
