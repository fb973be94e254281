package backend.actions;

import backend.Actions;
import backend.Registry;

/** Cart. */
public class CartActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
