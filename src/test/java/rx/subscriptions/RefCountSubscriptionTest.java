/*
 * Checks that RefCountSubscription passes the unsubscribe on to the wrapped BooleanSubscription
 * only when both the outer unsubscribe and the release of every reference from get() have
 * happened, in either order.
 */
package rx.subscriptions;

import org.junit.Test;

import rx.Subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: the wrapped subscription ends once it is unsubscribed and every reference is released. */
public class RefCountSubscriptionTest {

    @Test
    public void endsOnlyWhenUnsubscribedAndEveryReferenceIsReleased() {
        BooleanSubscription actual = new BooleanSubscription();
        RefCountSubscription refCount = new RefCountSubscription(actual);
        Subscription first = refCount.get();
        Subscription second = refCount.get();

        refCount.unsubscribe();
        assertTrue(refCount.isUnsubscribed());
        first.unsubscribe();
        // A repeated release of the same reference must be a no-op; if it counted, two releases
        // would match the two references taken and end the wrapped subscription too early.
        first.unsubscribe();
        assertFalse("a second release of one reference must not count", actual.isUnsubscribed());
        second.unsubscribe();
        assertTrue(actual.isUnsubscribed());
        // Once the wrapped subscription has ended, get() hands out a reference that is already
        // unsubscribed.
        assertTrue(refCount.get().isUnsubscribed());
    }

    @Test
    public void releasingEveryReferenceBeforeUnsubscribeKeepsItAlive() {
        BooleanSubscription actual = new BooleanSubscription();
        RefCountSubscription refCount = new RefCountSubscription(actual);
        // The count falls to zero here, but the outer subscription is still active, so the wrapped
        // one must survive.
        refCount.get().unsubscribe();
        assertFalse(actual.isUnsubscribed());
        refCount.unsubscribe();
        assertTrue(actual.isUnsubscribed());
    }
}
