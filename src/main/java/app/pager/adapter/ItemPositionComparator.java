/*
 * Orders items by ascending b value; for example, b values of 2 and 5 compare as -3.
 */
package app.pager.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.Comparator;

public final class ItemPositionComparator implements Comparator<ViewPager.b_2>
{
  @Override
  public int compare(ViewPager.b_2 first, ViewPager.b_2 second)
  {
    return first.b - second.b;
  }
}
