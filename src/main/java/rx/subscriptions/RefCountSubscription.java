package rx.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * An Observable and an Observer should be able to refer
 * to {@link Subscription}s and count their references to a common {@link Subscription}.
 * <p>
 * The contract is as follows:
 * <ol>
 * <li>A call to get() increases the reference count</li>
 * <li>A call to unsubscribe() decreases the reference count, but only if this {@link Subscription}
 * has not been unsubscribed.
 * <li>After the termination of client code, unsubscribe() should be called.</li>
 * <li>If there are no outstanding references, unsubscribe is also called on the main subscription. 
 * <li>If the unsubscribe happens before client code returns, the sequence ends here.</li>
 * <li>Otherwise, the sequence ends when all internal reference counts drop to zero.</li>
 * </ol>
 * The reference counting {@link Subscription} can't rezurrect: once it reaches zero,
 * all future subscriptions are unsubscribed.
 */
public final class RefCountSubscription implements Subscription {
    /** Holds the current reference count state, atomic changes. */
    final AtomicReference<State> state;

    /** The main subscription. */
    private final Subscription actual;
        
    /** The initial state with a non-terminated state and zero reference count. */
    static final State initialState = new State(false, 0);
    
    /**
     * Constructor, wraps the actual {@link Subscription}.
     * @param s the actual {@link Subscription} to wrap, not null
     */
    public RefCountSubscription(Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("s");
        }
        this.state = new AtomicReference<State>(initialState);
        this.actual = s;
    }
    
    /**
     * Returns a new {@link Subscription} that holds one reference to the main {@link Subscription}.
     * <p>
     * Unsubscribing the returned {@link Subscription} releases that reference.
     * @return the tracked {@link Subscription}, or an already unsubscribed one if this
     *         {@link Subscription} has been unsubscribed
     */
    public Subscription get() {
        // Retry loop: if another thread changes the state between the read and compareAndSet,
        // start over. The unsubscribed check is repeated each time, so no reference is handed out
        // after termination.
        for (;;) {
            State current = state.get();
            if (current.unsubscribed) {
                return Subscriptions.unsubscribed();
            }
            State newState = current.increment();
            if (state.compareAndSet(current, newState)) {
                // The count is raised before the inner subscription exists. The main subscription
                // therefore cannot reach zero and be released while the caller is still receiving
                // its reference.
                return new InnerSubscription(this);
            }
        }
    }
    
    @Override
    public boolean isUnsubscribed() {
        return state.get().unsubscribed;
    }
    
    @Override
    public void unsubscribe() {
        for (;;) {
            State previous = state.get();
            if (previous.unsubscribed) {
                break;
            }
            // The reference count is kept. The main subscription is unsubscribed here only if no
            // inner subscription is outstanding; otherwise the last release() does it.
            State newState = previous.markUnsubscribed();
            if (state.compareAndSet(previous, newState)) {
                unsubscribeActualIfApplicable(newState);
                break;
            }
        }
    }
    
    /**
     * If the subscription is marked as terminated and the reference count dropped to zero, unsubscribes the actual Subscription.
     * @param current the current state
     */
    private void unsubscribeActualIfApplicable(State current) {
        // Both conditions are needed. A count of zero alone also occurs before any get() and
        // between references while this is still live.
        if (current.unsubscribed && current.refCount == 0) {
            actual.unsubscribe();
        }
    }
    
    /** Called by the InnerSubscription.unsubscribe(). */
    void release() {
        for (;;) {
            State previous = state.get();
            // There is no unsubscribed check, because outstanding references must still count down
            // after termination. Each InnerSubscription reaches this at most once, so the count
            // cannot be taken twice for one reference.
            State newState = previous.decrement();
            
            if (state.compareAndSet(previous, newState)) {
                unsubscribeActualIfApplicable(newState);
                break;
            }
        }
    }

    /**
     * The integer value is 0 while the reference is held and 1 once it has been given back.
     */
    private static final class InnerSubscription extends AtomicInteger implements Subscription {
        private static final long serialVersionUID = 7005765588239987643L;
        
        final RefCountSubscription parent;
        
        public InnerSubscription(RefCountSubscription parent) {
            this.parent = parent;
        }
        
        @Override
        public void unsubscribe() {
            // Only the first of repeated or concurrent unsubscribe calls releases. Without this,
            // one reference could lower the parent count several times and unsubscribe the main
            // subscription early.
            if (compareAndSet(0, 1)) {
                parent.release();
            }
        }
        
        @Override
        public boolean isUnsubscribed() {
            return get() != 0;
        }
    }

    /** Contains the immutable state of this RefCountSubscription. */
    private static final class State {
        /** Has the main subscription been unsubscribed. */
        final boolean unsubscribed;
        /** The current number of references to the main subscription. */
        final int refCount;
        /**
         * Constructor, initializes the final fields from the arguments.
         * @param unsubscribed has the main subscription been terminated
         * @param refCount the current number of references
         */
        State(boolean unsubscribed, int refCount) {
            this.unsubscribed = unsubscribed;
            this.refCount = refCount;
        }
        /**
         * Creates a new State with the reference count increased by one.
         * @return the new state instance
         */
        State increment() {
            // A new instance is made for every change, because compareAndSet compares by identity
            // and must see any change made by another thread.
            return new State(unsubscribed, refCount + 1);
        }
        /**
         * Creates a new State with the reference count decreased by one.
         * @return the new state instance
         */
        State decrement() {
            return new State(unsubscribed, refCount - 1);
        }
        /**
         * Creates a new State marked as unsubscribed, keeping the reference count.
         * @return the new state instance
         */
        State markUnsubscribed() {
            return new State(true, refCount);
        }
    }
}
