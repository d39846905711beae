package component;

/** Builds an account scope; the application asks for it through a Provider. */
public interface AccountComponentBuilder {
}
