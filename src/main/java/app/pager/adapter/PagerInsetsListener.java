/*
 * Applies window insets for a pager and hands the same insets to each child, then returns, for
 * each side, the smallest system window inset that any child returned. The rect field is reused as
 * scratch space on every call.
 */
package app.pager.adapter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PagerInsetsListener
  implements OnApplyWindowInsetsListener
{
  public final ViewPager pager;
  public final Rect insets;

  public PagerInsetsListener(ViewPager viewPager)
  {
    pager = viewPager;
    insets = new Rect();
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets)
  {
    // If applied.isConsumed() is true, those insets are returned as they are and the children are not
    // visited.
    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsets);
    if (applied.isConsumed())
      return applied;
    // The rect starts at the pager's own insets, so with no children the result equals applied.
    Rect rect = insets;
    rect.left = applied.getSystemWindowInsetLeft();
    rect.top = applied.getSystemWindowInsetTop();
    rect.right = applied.getSystemWindowInsetRight();
    rect.bottom = applied.getSystemWindowInsetBottom();
    int childCount = pager.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      // Each child gets the pager's insets, not what an earlier child returned. Taking the minimum
      // per side means one child consuming a side zeroes it: top 50 with children returning 50 and
      // 0 gives top 0.
      WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
      rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
      rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
      rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
      rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
    }

    return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
  }
}
