package app.net.api;

/**
 * When accept returns false, HttpLoggingFactory logs the message through Logger2.
 */
public interface LogFilter {
    /**
     * 当接收过滤的内容
     *
     * @return true 不输出日志
     */
    boolean accept(String message);
}
