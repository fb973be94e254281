package backend.actions;

import backend.Actions;
import backend.Registry;

/** Financial, Coupon and Message. */
public class FundsActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
