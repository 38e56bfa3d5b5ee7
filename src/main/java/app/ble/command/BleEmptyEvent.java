package app.ble.command;

/**
 * 命令数据分发后发送的事件
 */
public class BleEmptyEvent {
}
