package backend.actions;

import backend.Actions;
import backend.Registry;

/** drug details, group buys and favourites. */
public class DrugActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
