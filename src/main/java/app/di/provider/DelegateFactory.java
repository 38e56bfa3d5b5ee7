package app.di.provider;

import app.di.provider.c_2;
import b.b.a.a_2;

/**
 * Provider whose delegate is set once, after construction.
 */
public final class DelegateFactory<T> implements c_2<T>
{
  public a_2<T> delegate;

  /**
   * A null provider throws IllegalArgumentException, and a second call throws
   * IllegalStateException.
   */
  public void setDelegate(a_2<T> provider)
  {
    if (provider != null)
    {
      a_2<T> current = delegate;
      if (current == null)
      {
        delegate = provider;
        return;
      }
      throw new IllegalStateException();
    }
    throw new IllegalArgumentException();
  }

  @Override
  public T get()
  {
    // Calling get before setDelegate throws IllegalStateException.
    a_2<T> current = delegate;
    if (current != null)
      return current.get();
    throw new IllegalStateException();
  }
}
