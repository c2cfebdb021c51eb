// Stand-in for com.snowplowanalytics.snowplow.tracker.events.EcommerceTransaction (Snowplow Android
// tracker 1.x): a purchase with its items.
package com.snowplowanalytics.snowplow.tracker.events;

import java.util.List;

public class EcommerceTransaction implements Event {
    private final String orderId;
    private final long timestamp;
    private final String affiliation;
    private final List<EcommerceTransactionItem> items;
    private final Double totalValue;
    private final String currency;

    private EcommerceTransaction(Builder builder) {
        this.orderId = builder.orderId;
        this.timestamp = builder.timestamp;
        this.affiliation = builder.affiliation;
        this.items = builder.items;
        this.totalValue = builder.totalValue;
        this.currency = builder.currency;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "EcommerceTransaction{orderId=" + orderId + ", timestamp=" + timestamp + ", affiliation="
                + affiliation + ", items=" + items + ", totalValue=" + totalValue + ", currency=" + currency + "}";
    }

    public static class Builder {
        private String orderId;
        private long timestamp = System.currentTimeMillis();
        private String affiliation;
        private List<EcommerceTransactionItem> items;
        private Double totalValue;
        private String currency;

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder affiliation(String affiliation) {
            this.affiliation = affiliation;
            return this;
        }

        public Builder items(List<EcommerceTransactionItem> items) {
            this.items = items;
            return this;
        }

        public Builder totalValue(double totalValue) {
            this.totalValue = totalValue;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        /**
         * This build() accepts fields left unset or empty; the library's build() checks that
         * orderId, totalValue and items are set and that orderId is not empty, and throws
         * otherwise.
         */
        public EcommerceTransaction build() {
            return new EcommerceTransaction(this);
        }
    }
}
