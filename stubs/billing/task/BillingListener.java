// Stand-in for the billing library's listener of a billing connection.
package billing.task;

public interface BillingListener {
}
