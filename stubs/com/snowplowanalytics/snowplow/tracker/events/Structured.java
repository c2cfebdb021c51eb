// Stand-in for com.snowplowanalytics.snowplow.tracker.events.Structured (Snowplow Android tracker 1.x):
// the structured event (category, action, label, value) and its builder.
package com.snowplowanalytics.snowplow.tracker.events;

public class Structured implements Event {
    private final String category;
    private final String action;
    private final String label;
    private final Double value;

    private Structured(Builder builder) {
        this.category = builder.category;
        this.action = builder.action;
        this.label = builder.label;
        this.value = builder.value;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Structured{category=" + category + ", action=" + action + ", label=" + label
                + ", value=" + value + "}";
    }

    public static class Builder {
        private String category;
        private String action;
        private String label;
        private Double value;

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        /**
         * This build() accepts a missing or empty category or action; the library's build()
         * requires both, not empty, and throws otherwise.
         */
        public Structured build() {
            return new Structured(this);
        }
    }
}
