/*
 * When run, sets the pager's scroll state to 0 and then calls its g method.
 */
package app.pager.adapter;

import androidx.viewpager.widget.ViewPager;

public class ScrollResetRunnable
  implements Runnable
{
  public final ViewPager pager;

  public ScrollResetRunnable(ViewPager viewPager)
  {
    pager = viewPager;
  }

  @Override
  public void run()
  {
    pager.setScrollState(0);
    pager.g();
  }
}
