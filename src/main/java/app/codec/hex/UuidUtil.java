package app.codec.hex;

import java.util.UUID;

public class UuidUtil {

    public static UUID toUuid(String id) {
        return UUID.fromString(id.length() == 4 ? "".replace("XXXX", id) : id);
    }
}
