/*
 * Collects non-null contributions in a list, then build turns them into a read-only set whose kind
 * depends on the count.
 */
package app.di.provider;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SetFactoryBuilder<T>
{
  public final List<T> contributions;

  public SetFactoryBuilder(int expectedSize)
  {
    contributions = new ArrayList<>(expectedSize);
  }

  public static <T> SetFactoryBuilder<T> builder(int expectedSize)
  {
    return new SetFactoryBuilder<>(expectedSize);
  }

  public SetFactoryBuilder<T> add(T contribution)
  {
    Preconditions.checkNotNull(contribution, "Set contributions cannot be null");
    contributions.add(contribution);
    return this;
  }

  /**
   * Zero entries give the empty set and one gives a singleton; more are copied into a HashSet, so
   * equal entries merge: adding a, b, a yields a set of two. The list is not cleared, so later
   * adds leave an already built copy unchanged.
   */
  public Set<T> build()
  {
    int size = contributions.size();
    if (size != 0)
    {
      if (size != 1)
        return Collections.unmodifiableSet(new HashSet<>(contributions));
      return Collections.singleton(contributions.get(0));
    }
    return Collections.emptySet();
  }
}
