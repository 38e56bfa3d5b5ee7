package app.di.provider;

import app.di.provider.c_2;
import app.di.provider.e_2;

public final class InstanceFactory<T> implements c_2<T>, b.a.a_2<T>
{
  /**
   * Holds null and is built directly, bypassing the check in of().
   */
  public static final InstanceFactory<Object> EMPTY = new InstanceFactory<>(null);
  public final T instance;

  public InstanceFactory(T value)
  {
    instance = value;
  }

  /**
   * Every get() returns the same stored instance.
   */
  public static <T> c_2<T> of(T value)
  {
    e_2.a(value, "instance cannot be null");
    return new InstanceFactory<>(value);
  }

  @Override
  public T get() {
    return instance;
  }
}
