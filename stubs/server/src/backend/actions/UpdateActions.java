package backend.actions;

import backend.Actions;
import backend.Registry;

/** CheckUpdate and the download. */
public class UpdateActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
