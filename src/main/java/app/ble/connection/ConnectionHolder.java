package app.ble.connection;

import f.a.b.Disposable;
import f.a.b.a_2;

public class ConnectionHolder implements ConnectionHolderApi {

    public a_2 connection;

    @Override
    public void connect(Disposable disposable) {
        // A null disposable is ignored, so there is nothing to release for it later.
        if (disposable == null) {
            return;
        }
        // Only the first disposable creates the container; later ones go to b on the same instance
        // instead of replacing it.
        if (connection == null) {
            connection = new a_2(disposable);
        } else {
            connection.b(disposable);
        }
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.a();
            // Cleared so the next connect starts a new container and a repeated disconnect does
            // nothing.
            connection = null;
        }
    }
}
