// Stand-in for com.snowplowanalytics.snowplow.tracker.events.SelfDescribing (Snowplow Android tracker
// 1.x): a self-describing event (its data as a SelfDescribingJson) with custom contexts.
package com.snowplowanalytics.snowplow.tracker.events;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.ArrayList;
import java.util.List;

public class SelfDescribing implements Event {
    private final SelfDescribingJson eventData;
    private final List<SelfDescribingJson> customContext;

    private SelfDescribing(Builder builder) {
        this.eventData = builder.eventData;
        this.customContext = builder.customContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "SelfDescribing{eventData=" + eventData + ", customContext=" + customContext + "}";
    }

    public static class Builder {
        private SelfDescribingJson eventData;
        private List<SelfDescribingJson> customContext = new ArrayList<SelfDescribingJson>();

        public Builder eventData(SelfDescribingJson eventData) {
            this.eventData = eventData;
            return this;
        }

        public Builder customContext(List<SelfDescribingJson> customContext) {
            this.customContext = customContext;
            return this;
        }

        /**
         * No check here; the library's build() throws if eventData was never set.
         */
        public SelfDescribing build() {
            return new SelfDescribing(this);
        }
    }
}
