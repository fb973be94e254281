package backend.actions;

import backend.Actions;
import backend.Registry;

/** Register, RetrievePassword and the mobile number. */
public class RegisterActions extends Actions {
    @Override
    public void register(Registry registry) {
    }
}
