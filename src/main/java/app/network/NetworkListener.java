/*
 * Single callback reporting a network change as two booleans, connected and isWifi.
 */
package app.network;

/**
 * 注意：如果要提供listener就必须要抽象实现方法
 */
public interface NetworkListener {
    void onNetworkChanged(boolean connected, boolean isWifi);
}
