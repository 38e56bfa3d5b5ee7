package app.di.provider;

import app.di.provider.e_2;
import b.b.a.a_2;

/**
 * Calls the wrapped provider at most once and caches its result.
 */
public final class SingleCheck<T> implements a_2<T>, b.a.a_2<T>
{
  /**
   * A sentinel distinct from every result, so a null result is still cached.
   */
  public static final Object UNINITIALIZED = new Object();
  public volatile a_2<T> delegate;
  public volatile Object value;

  public SingleCheck(a_2<T> provider)
  {
    value = UNINITIALIZED;
    delegate = provider;
  }

  public static <P extends a_2<T>, T> b.a.a_2<T> provider(P source)
  {
    // Instances already of type b.a.a_2 are returned unwrapped, including SingleCheck itself.
    if (source instanceof b.a.a_2)
      return (b.a.a_2<T>)source;
    e_2.a(source);
    return new SingleCheck<>(source);
  }

  public static <P extends a_2<T>, T> a_2<T> lazy(P source)
  {
    e_2.a(source);
    // An existing SingleCheck is not wrapped a second time.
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
      // The lock is reentrant. If delegate.get() calls back into this get, the inner call may
      // store a value first.
      synchronized (this)
      {
        result = value;
        if (result == UNINITIALIZED)
        {
          result = delegate.get();
          Object current = value;
          // A re-entered call that cached a different object makes the results ambiguous, so this
          // throws instead of overwriting.
          if (current != UNINITIALIZED && current != result)
          {
            StringBuilder message = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
            message.append(current);
            message.append(" & ");
            message.append(result);
            message.append(". This is likely due to a circular dependency.");
            throw new IllegalStateException(message.toString());
          }
          value = result;
          // The delegate is dropped after the first result, so it is never called again.
          delegate = null;
        }
      }
    }

    return (T)result;
  }
}
