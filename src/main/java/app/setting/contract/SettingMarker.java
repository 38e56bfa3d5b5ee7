/*
 * Empty interface; implementing it only tags a type.
 */
package app.setting.contract;

public interface SettingMarker {
}
