package backend.actions;

import backend.Actions;
import backend.Registry;

/** orders: ConfirmOrder, CreateOrder and Order.ashx. */
public class OrderActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
