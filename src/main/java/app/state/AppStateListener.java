package app.state;

/**
 * Marks a type that hears the app's state changes.
 */
public interface AppStateListener {
}
