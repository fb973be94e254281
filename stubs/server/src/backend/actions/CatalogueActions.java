package backend.actions;

import backend.Actions;
import backend.Registry;

/** Query searches, categories, suppliers as filters and the home lists. */
public class CatalogueActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
