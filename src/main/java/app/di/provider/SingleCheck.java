/*
 * Caches the first result of a wrapped provider so later get calls return it without calling the
 * provider again. value starts at the UNINITIALIZED sentinel; the first get calls the delegate
 * under a lock, stores the result and drops the delegate reference.
 */
package app.di.provider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SingleCheck<T> implements Provider<T>, dagger.Lazy<T>
{
  public static final Object UNINITIALIZED = new Object();
  public volatile Provider<T> delegate;
  public volatile Object value;

  public SingleCheck(Provider<T> provider)
  {
    value = UNINITIALIZED;
    delegate = provider;
  }

  public static <P extends Provider<T>, T> dagger.Lazy<T> provider(P source)
  {
    // Instances already of type dagger.Lazy are returned unwrapped, including SingleCheck itself.
    if (source instanceof dagger.Lazy)
      return (dagger.Lazy<T>)source;
    Preconditions.checkNotNull(source);
    return new SingleCheck<>(source);
  }

  /**
   * Rejects null and returns an existing SingleCheck unchanged, so wrapping twice adds no second
   * cache.
   */
  public static <P extends Provider<T>, T> Provider<T> lazy(P source)
  {
    Preconditions.checkNotNull(source);
    if (source instanceof SingleCheck)
      return source;
    return new SingleCheck<>(source);
  }

  @Override
  public T get()
  {
    Object result = value;
    if (result == UNINITIALIZED)
    {
      synchronized (this)
      {
        // Read again under the lock because another thread may have stored the result between the
        // first check and acquiring the lock.
        result = value;
        if (result == UNINITIALIZED)
        {
          result = delegate.get();
          // If delegate.get re-entered this get on the same thread and stored a different object,
          // it fails rather than pick one; the identical object passes.
          Object current = value;
          if (current != UNINITIALIZED && current != result)
          {
            StringBuilder message = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
            message.append(current);
            message.append(" & ");
            message.append(result);
            message.append(". This is likely due to a circular dependency.");
            throw new IllegalStateException(message.toString());
          }
          // A null result is cached too, since only the sentinel triggers a call to the delegate.
          value = result;
          delegate = null;
        }
      }
    }

    return (T)result;
  }
}
