/*
 * Supplies InputRepository for injection. Each get call builds a new instance, while
 * InstanceHolder keeps the single shared provider object.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import javax.inject.Provider;

public final class InputRepositoryProvider implements Provider<InputRepository> {
    @Override
    public InputRepository get() {
        return new InputRepository();
    }

    public static final class InstanceHolder {
        public static final InputRepositoryProvider INSTANCE = new InputRepositoryProvider();

        private InstanceHolder() {
        }
    }
}
