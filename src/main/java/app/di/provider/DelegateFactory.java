/*
 * Holds a provider that is set once after construction and then forwards each get to it; calling
 * get before setDelegate throws IllegalStateException.
 */
package app.di.provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DelegateFactory<T> implements Factory<T>
{
  public Provider<T> delegate;

  /**
   * A null provider throws IllegalArgumentException, and a second call throws
   * IllegalStateException, so the first delegate set is the one kept.
   */
  public void setDelegate(Provider<T> provider)
  {
    if (provider != null)
    {
      Provider<T> current = delegate;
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
    Provider<T> current = delegate;
    if (current != null)
      return current.get();
    throw new IllegalStateException();
  }
}
