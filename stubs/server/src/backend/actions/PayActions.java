package backend.actions;

import backend.Actions;
import backend.Registry;

/** PayOrder. */
public class PayActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
