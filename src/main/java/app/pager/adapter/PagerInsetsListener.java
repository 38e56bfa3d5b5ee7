package app.pager.adapter;

import a.h.j.A;
import a.h.j.K;
import a.h.j.r;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Reuses one Rect across calls, so the result depends only on the current call's values.
 */
public class PagerInsetsListener
  implements r
{
  public final ViewPager pager;
  public final Rect insets;

  public PagerInsetsListener(ViewPager viewPager)
  {
    pager = viewPager;
    insets = new Rect();
  }

  @Override
  public K a(View view, K windowInsets)
  {
    // If applied.g() is true, those insets are returned as they are and the children are not
    // visited.
    K applied = A.b(view, windowInsets);
    if (applied.g())
      return applied;
    Rect rect = insets;
    rect.left = applied.c();
    rect.top = applied.e();
    rect.right = applied.d();
    rect.bottom = applied.b();
    int childCount = pager.getChildCount();
    // Each side keeps the smallest value seen. Example: a start of left=10 with children giving 4
    // and 7 ends at left=4.
    for (int i = 0; i < childCount; i++)
    {
      K childInsets = A.a(pager.getChildAt(i), applied);
      rect.left = Math.min(childInsets.c(), rect.left);
      rect.top = Math.min(childInsets.e(), rect.top);
      rect.right = Math.min(childInsets.d(), rect.right);
      rect.bottom = Math.min(childInsets.b(), rect.bottom);
    }

    return applied.a(rect.left, rect.top, rect.right, rect.bottom);
  }
}
