package app.net.rx;

import f.a.r;

/**
 * rxJava转换器
 */
public class RxTransformers {
    /**
     * One raw shared instance; getIoMainTransformer casts it per call so the same object serves
     * every element type.
     */
    public static final r ioMainTransformer;

    static {
        ioMainTransformer = upstream -> upstream
                .b(f.a.j.b_2.b())
                .c(f.a.j.b_2.b())
                .a(f.a.a.b.b_2.a());
    }

    public static <T> r<T, T> getIoMainTransformer() {
        return (r<T, T>) ioMainTransformer;
    }
}
