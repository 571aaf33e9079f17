/*
 * Holds the product IDs the billing code works with as static lists behind a singleton INSTANCE;
 * only the yearly subscription list has a getter.
 */
package app.billing;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SubscriptionSkus {

    public static final SubscriptionSkus INSTANCE;

    private static final List<String> inAppSkuIds;
    private static final List<String> yearlySubscriptionSkuIds;
    private static final List<String> otherSkuIds;
    private static final List<String> subscriptionSkuIds;

    public final List<String> getYearlySubscriptionSkuIds() {
        return yearlySubscriptionSkuIds;
    }

    private SubscriptionSkus() {}

    static {
        INSTANCE = new SubscriptionSkus();
        inAppSkuIds = CollectionsKt.emptyList();
        yearlySubscriptionSkuIds = CollectionsKt.listOf("kombucha.premium.yearly.subscription");
        otherSkuIds = CollectionsKt.emptyList();
        // Subscription IDs are the yearly list itself, not a copy, so both fields refer to one
        // list with one entry.
        subscriptionSkuIds = yearlySubscriptionSkuIds;
    }
}
