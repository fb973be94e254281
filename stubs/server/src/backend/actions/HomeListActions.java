package backend.actions;

import backend.Actions;
import backend.Registry;

/** The home page's lists: hot, guess you like, self-operated, direct supply, daily deals, recommended, devices, rankings, purchase records. */
public class HomeListActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
