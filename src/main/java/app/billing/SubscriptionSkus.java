package app.billing;

import java.util.List;

public final class SubscriptionSkus {

    public static final SubscriptionSkus INSTANCE;

    private static final List inAppSkuIds;
    private static final List yearlySubscriptionSkuIds;
    private static final List otherSkuIds;
    private static final List subscriptionSkuIds;

    public final List getYearlySubscriptionSkuIds() {
        return yearlySubscriptionSkuIds;
    }

    private SubscriptionSkus() {}

    static {
        INSTANCE = new SubscriptionSkus();
        inAppSkuIds = b6.l_2.d();
        yearlySubscriptionSkuIds = b6.l_2.b("kombucha.premium.yearly.subscription");
        otherSkuIds = b6.l_2.d();
        // This is the same list object as the yearly list; only the yearly list is exposed.
        subscriptionSkuIds = yearlySubscriptionSkuIds;
    }
}
