/*
 * Round-trips a two-entry map through serializeMap and deserializeMap and expects an equal map.
 */
package util.map;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class MapSerializationTest {
    @Test
    public void roundTripGivesBackTheSameMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "2");

        // Map.equals ignores entry order and map class, so order is not checked.
        assertEquals(map, MapSerializationKtKt.deserializeMap(MapSerializationKtKt.serializeMap(map)));
    }
}
