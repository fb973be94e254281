package backend;

import backend.actions.CartActions;
import backend.actions.CatalogueActions;
import backend.actions.DrugActions;
import backend.actions.FundsActions;
import backend.actions.HomeActions;
import backend.actions.HomeListActions;
import backend.actions.LicenceActions;
import backend.actions.LoginActions;
import backend.actions.OrderActions;
import backend.actions.PayActions;
import backend.actions.ProfileActions;
import backend.actions.RegisterActions;
import backend.actions.SupplierActions;
import backend.actions.UpdateActions;

/** A group of actions, one per part of the app; each registers the paths and actions it answers. */
public abstract class Actions {
    static final Actions[] ALL = {
            new LoginActions(),
            new RegisterActions(),
            new HomeActions(),
            new CatalogueActions(),
            new HomeListActions(),
            new DrugActions(),
            new CartActions(),
            new OrderActions(),
            new PayActions(),
            new ProfileActions(),
            new LicenceActions(),
            new FundsActions(),
            new SupplierActions(),
            new UpdateActions(),
    };

    public abstract void register(Registry registry);
}
