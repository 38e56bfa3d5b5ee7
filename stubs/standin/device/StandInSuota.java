/*
 * Stand-in for the translator device (not rebuilt hardware): the V1 image update it takes over
 * BLE, in the SUOTA layout the app's LegacyHelper writes (memory type, GPIO map, block length,
 * 20-byte packets per block, end-of-image mark with the XOR checksum byte, reboot). Status goes
 * back on the status characteristic: 0x10 started, 0x02 block / image OK, 0x05 checksum error.
 */
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class StandInSuota {
    public static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");

    final StandInDevice device;
    final ByteArrayOutputStream image = new ByteArrayOutputStream();
    final ByteArrayOutputStream block = new ByteArrayOutputStream();
    int blockLength;
    boolean started;
    boolean imageOk;
    int gpio;

    StandInSuota(StandInDevice device) {
        this.device = device;
    }

    /** The image received by the last complete update (without its checksum byte). */
    public byte[] lastImage;

    void onWrite(UUID uuid, byte[] v) {
        if (MEM_DEV.equals(uuid)) {
            int value = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if ((value & 0xFF000000) == 0x13000000) {          // memory type: SPI flash
                started = true;
                imageOk = false;
                image.reset();
                block.reset();
                status(0x10);
            } else if (value == 0xFE000000 && started) {      // end of image
                byte[] all = image.toByteArray();
                byte x = 0;
                for (int i = 0; i < all.length - 1; i++) x ^= all[i];
                imageOk = all.length > 0 && x == all[all.length - 1];
                if (imageOk) {
                    lastImage = java.util.Arrays.copyOf(all, all.length - 1);
                }
                status(imageOk ? 0x02 : 0x05);
            } else if (value == 0xFD000000 && imageOk) {       // reboot into the new image
                started = false;
                imageOk = false;
                if (device.imageVersion != null) {
                    device.firmVersion = device.imageVersion;
                }
            }
        } else if (GPIO_MAP.equals(uuid)) {
            gpio = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } else if (PATCH_LEN.equals(uuid)) {
            blockLength = (v[0] & 0xFF) | (v.length > 1 ? (v[1] & 0xFF) << 8 : 0);
            block.reset();
        } else if (PATCH_DATA.equals(uuid) && started) {
            block.write(v, 0, v.length);
            if (block.size() >= blockLength) {
                byte[] b = block.toByteArray();
                image.write(b, 0, b.length);
                block.reset();
                status(0x02);
            }
        }
    }

    void status(int s) {
        device.notifyOn(SERV_STATUS, new byte[]{(byte) s});
    }
}
