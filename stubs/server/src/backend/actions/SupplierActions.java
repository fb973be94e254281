package backend.actions;

import backend.Actions;
import backend.Registry;

/** suppliers. */
public class SupplierActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
