/*
 * Expands a 4-character id into the Bluetooth base UUID; other ids parse as full UUIDs.
 */
package app.codec.hex;

import java.util.UUID;

public class UuidUtil {

    public static UUID toUuid(String id) {
        return UUID.fromString(id.length() == 4 ? "0000XXXX-0000-1000-8000-00805f9b34fb".replace("XXXX", id) : id);
    }
}
