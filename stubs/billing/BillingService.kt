// Stand-in for the billing service behind the customer center (billing services are not rebuilt):
// it answers unpaid, no active subscription, unless a test's own call sets one.
package billing

object BillingService {
    private var activeSubscription: String? = null

    /** The customer's active subscription, or null when there is none. */
    fun activeSubscription(): String? = activeSubscription

    /** For tests only. */
    fun setActiveSubscriptionForTest(id: String?) {
        activeSubscription = id
    }
}
