package app.ble.connection;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ConnectionHolder implements ConnectionHolderApi {

    public CompositeDisposable connection;

    @Override
    public void connect(Disposable disposable) {
        // A null disposable is ignored, so there is nothing to release for it later.
        if (disposable == null) {
            return;
        }
        // Only the first disposable creates the container; later ones go to add on the same instance
        // instead of replacing it.
        if (connection == null) {
            connection = new CompositeDisposable(disposable);
        } else {
            connection.add(disposable);
        }
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.clear();
            // Cleared so the next connect starts a new container and a repeated disconnect does
            // nothing.
            connection = null;
        }
    }
}
