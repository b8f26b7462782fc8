package billing;

/**
 * Posted on AppBus when the billing state changes.
 */
public class BillingStateEvent {
}
