package backend.actions;

import backend.Actions;
import backend.Registry;

/** licences. */
public class LicenceActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
