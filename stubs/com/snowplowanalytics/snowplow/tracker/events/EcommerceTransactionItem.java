// Stand-in for com.snowplowanalytics.snowplow.tracker.events.EcommerceTransactionItem (Snowplow Android
// tracker 1.x): one item of an EcommerceTransaction.
package com.snowplowanalytics.snowplow.tracker.events;

public class EcommerceTransactionItem implements Event {
    private final String itemId;
    private final String sku;
    private final String name;
    private final Double price;
    private final Integer quantity;
    private final String currency;

    private EcommerceTransactionItem(Builder builder) {
        this.itemId = builder.itemId;
        this.sku = builder.sku;
        this.name = builder.name;
        this.price = builder.price;
        this.quantity = builder.quantity;
        this.currency = builder.currency;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "EcommerceTransactionItem{itemId=" + itemId + ", sku=" + sku + ", name=" + name + ", price="
                + price + ", quantity=" + quantity + ", currency=" + currency + "}";
    }

    public static class Builder {
        private String itemId;
        private String sku;
        private String name;
        private Double price;
        private Integer quantity;
        private String currency;

        public Builder itemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder sku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder price(double price) {
            this.price = price;
            return this;
        }

        public Builder quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        /**
         * This build() accepts fields left unset or empty; the library's build() requires itemId,
         * sku, price and quantity, with itemId and sku not empty, and throws otherwise.
         */
        public EcommerceTransactionItem build() {
            return new EcommerceTransactionItem(this);
        }
    }
}
