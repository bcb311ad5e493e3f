/*
 * Stores the Map that i_2.a returns for the given Bundle and a fixed key string.
 */
package cast.options;

import android.os.Bundle;

import java.util.Map;

public class StatusCodeMapping {
    private final Map statusCodeMap;

    public StatusCodeMapping(Bundle statusCodeMap) {
        this.statusCodeMap = com.google.android.gms.internal.cast.i_2.a(statusCodeMap, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
