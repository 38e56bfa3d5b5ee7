package sdk.speech.base;

/**
 * Small helpers of the speech SDK.
 */
public class SpeechUtils {

    /** A lazily created single instance: create() runs once, on the first get(). */
    public abstract static class SingletonFactory<T> {
        private volatile T instance;

        public abstract T create();

        public T get() {
            T t = instance;
            if (t == null) {
                synchronized (this) {
                    t = instance;
                    if (t == null) {
                        t = create();
                        instance = t;
                    }
                }
            }
            return t;
        }
    }
}
