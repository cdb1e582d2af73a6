package e;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import base.BaseActivity;

/**
 * Base of the home screen: short names for the fragment manager and its transactions.
 */
public class b_2 extends BaseActivity {

    /** The fragment manager. */
    public Manager s() {
        return new Manager(getSupportFragmentManager());
    }

    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** Begins a transaction. */
        public Transaction l() {
            return new Transaction(manager.beginTransaction());
        }
    }

    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces the fragment in the container. */
        public Transaction l(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Commits the transaction. */
        public int f() {
            return transaction.commit();
        }
    }
}
