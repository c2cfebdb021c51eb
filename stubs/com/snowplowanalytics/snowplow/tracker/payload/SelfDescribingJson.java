// Stand-in for com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson (Snowplow Android
// tracker 1.x): a schema name with its data, used for self-describing events and their contexts.
package com.snowplowanalytics.snowplow.tracker.payload;

public class SelfDescribingJson {
    private final String schema;
    private final Object data;

    public SelfDescribingJson(String schema, Object data) {
        this.schema = schema;
        this.data = data;
    }

    @Override
    public String toString() {
        // The library gives a JSON string instead.
        return "{schema=" + schema + ", data=" + data + "}";
    }
}
