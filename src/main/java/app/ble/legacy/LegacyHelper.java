package app.ble.legacy;

import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;
import com.dordeza.lib_spark_sdk.model_ble.update.UpgradeEvent$Step;
import com.polidea.rxandroidble2.RxBleConnection;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.update.UpdateTask;
import app.firmware.file.FirmwareImage;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Version1 image writer following the SUOTA service layout: status notifications, memory type,
 * GPIO map, block length, then the block's 20-byte packets, one block at a time. Each phase ends
 * by posting the next UpgradeEvent$Step, which BleService hands back to onUpgradeStep.
 */
public class LegacyHelper {
    public static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    public static final int MEM_TYPE_SPI = 0x13000000;
    public static final int GPIO_SPI = 0x05060300;
    public static final int END_OF_IMAGE = 0xFE000000;
    public static final int REBOOT = 0xFD000000;
    public static final int STATUS_STARTED = 0x10;
    public static final int STATUS_OK = 0x02;
    public static final int GROUP_SIZE = 360;

    public UpdateTask task;
    public FirmwareImage image;
    public int group;
    public boolean ending;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void start(UpdateTask task) {
        disposables.clear();
        this.task = task;
        this.group = 0;
        this.ending = false;
    }

    public void onUpgradeStep(UpgradeEvent$Step step) throws java.io.IOException {
        if (task == null) {
            return;
        }
        SparkLog.info("[dev update] step %s group %s", step.getPhase(), group);
        switch (step.getPhase()) {
            case INIT_FILE_INFO:
                try {
                    image = FirmwareImage.open(task.getPath());
                    image.readData(1);
                    image.setGroupSize(GROUP_SIZE);
                } catch (java.io.IOException | RuntimeException e) {
                    fail(e);
                    break;
                }
                next(UpgradeEvent$Step.Phase.ENABLE_NOTIFICATION);
                break;
            case ENABLE_NOTIFICATION:
                disposables.add(connection().setupNotification(SERV_STATUS)
                        .doOnNext(o -> next(UpgradeEvent$Step.Phase.INIT_MEM_TYPE))
                        .flatMap(o -> o)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onStatus, this::fail));
                break;
            case INIT_MEM_TYPE:
                write(MEM_DEV, intBytes(MEM_TYPE_SPI), null);
                break;
            case SET_GPIO:
                write(GPIO_MAP, intBytes(GPIO_SPI), UpgradeEvent$Step.Phase.SEND_FILE_LENGTH);
                break;
            case SEND_FILE_LENGTH:
                write(PATCH_LEN, shortBytes(groupBytes(group)), UpgradeEvent$Step.Phase.SEND_DATA);
                break;
            case SEND_DATA:
                disposables.add(Observable.fromArray(image.getGroup(group))
                        .concatMapSingle(packet -> connection().writeCharacteristic(PATCH_DATA, packet))
                        .ignoreElements()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> SparkLog.info("[dev update] group %s written", group), this::fail));
                break;
            default:
                break;
        }
    }

    /**
     * Status notifications: STARTED after the memory type, OK after each block and after the end
     * mark; anything else is an error code.
     */
    public void onStatus(byte[] data) {
        int status = data.length > 0 ? data[0] & 0xFF : -1;
        if (status == STATUS_STARTED) {
            next(UpgradeEvent$Step.Phase.SET_GPIO);
        } else if (status == STATUS_OK && ending) {
            finish();
        } else if (status == STATUS_OK) {
            group++;
            OnDevUpdateListener listener = task.getListener();
            if (listener != null) {
                listener.onProgress(group * 100 / image.getGroupCount());
            }
            if (group < image.getGroupCount()) {
                // Only the last block can be shorter, so the length is written again only then.
                next(groupBytes(group) != groupBytes(group - 1)
                        ? UpgradeEvent$Step.Phase.SEND_FILE_LENGTH : UpgradeEvent$Step.Phase.SEND_DATA);
            } else {
                ending = true;
                write(MEM_DEV, intBytes(END_OF_IMAGE), null);
            }
        } else {
            fail(new IllegalStateException("device status " + status));
        }
    }

    public void reboot() {
        if (SparkBleManager.getInstance().getConnection() == null) {
            return;
        }
        disposables.add(connection().writeCharacteristic(MEM_DEV, intBytes(REBOOT))
                .subscribe(b -> SparkLog.info("[dev update] reboot sent"),
                        e -> SparkLog.warn("[dev update] reboot %s", e.getMessage())));
    }

    public final void write(UUID uuid, byte[] value, UpgradeEvent$Step.Phase then) {
        disposables.add(connection().writeCharacteristic(uuid, value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (then != null) {
                        next(then);
                    }
                }, this::fail));
    }

    public final void finish() {
        OnDevUpdateListener listener = task.getListener();
        close();
        if (listener != null) {
            listener.onFinish();
        }
    }

    public final void fail(Throwable throwable) {
        SparkLog.warn("[dev update] failed %s", throwable.getMessage());
        OnDevUpdateListener listener = task == null ? null : task.getListener();
        close();
        if (listener != null) {
            listener.onFailed(String.valueOf(throwable.getMessage()));
        }
    }

    public final void close() {
        task = null;
        disposables.clear();
        if (image != null) {
            image.close();
        }
    }

    public final void next(UpgradeEvent$Step.Phase phase) {
        EventBus.getDefault().post(new UpgradeEvent$Step(phase, group));
    }

    public final int groupBytes(int index) {
        byte[][] packets = image.getGroup(index);
        int size = 0;
        for (byte[] p : packets) {
            size += p.length;
        }
        return size;
    }

    public static RxBleConnection connection() {
        return SparkBleManager.getInstance().getConnection();
    }

    public static byte[] intBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static byte[] shortBytes(int value) {
        return Arrays.copyOf(intBytes(value), 2);
    }
}
