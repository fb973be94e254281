package backend.actions;

import backend.Actions;
import backend.Registry;

/** Index and Notice. */
public class HomeActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
