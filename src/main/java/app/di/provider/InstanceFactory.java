/*
 * Wraps one fixed value and returns that same reference from every get call.
 */
package app.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstanceFactory<T> implements Factory<T>, dagger.Lazy<T>
{
  /**
   * Built through the constructor, which skips the null check in of, so its get returns null.
   */
  public static final InstanceFactory<Object> EMPTY = new InstanceFactory<>(null);
  public final T instance;

  public InstanceFactory(T value)
  {
    instance = value;
  }

  public static <T> Factory<T> of(T value)
  {
    Preconditions.checkNotNull(value, "instance cannot be null");
    return new InstanceFactory<>(value);
  }

  @Override
  public T get() {
    return instance;
  }
}
