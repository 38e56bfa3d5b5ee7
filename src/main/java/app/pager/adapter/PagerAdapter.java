/*
 * Base adapter for a pager: subclasses supply the page count and the view matching, and create and
 * remove pages. Each ViewGroup callback casts its container to View and forwards to a deprecated
 * View overload, so a subclass may override either form. Registered observers live in a
 * DataSetObservable, while one extra observer is stored on its own.
 */
package app.pager.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{

  public final DataSetObservable observable = new DataSetObservable();

  public DataSetObserver observer;

  /**
   * Throws unless this method or destroyItemView is overridden.
   */
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    destroyItemView((View)container, position, object);
  }

  /** @deprecated */
  @Deprecated
  public void destroyItemView(View container, int position, Object object)
  {
    throw new UnsupportedOperationException("Required method destroyItem was not overridden");
  }

  public void finishUpdate(ViewGroup container)
  {
    finishUpdateView((View)container);
  }

  /** @deprecated */
  @Deprecated
  public void finishUpdateView(View container)
  {
  }

  public abstract int getCount();

  public int getItemPosition(Object object)
  {
    return -1;
  }

  public CharSequence getPageTitle(int position)
  {
    return null;
  }

  /**
   * Every page spans a full width of 1.0 unless overridden.
   */
  public float getPageWidth(int position)
  {
    return 1.0F;
  }

  /**
   * Throws unless this method or instantiateItemView is overridden.
   */
  public Object instantiateItem(ViewGroup container, int position)
  {
    return instantiateItemView((View)container, position);
  }

  /** @deprecated */
  @Deprecated
  public Object instantiateItemView(View container, int position)
  {
    throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
  }

  public abstract boolean isViewFromObject(View view, Object object);

  public void registerDataSetObserver(DataSetObserver dataSetObserver)
  {
    observable.registerObserver(dataSetObserver);
  }

  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  /**
   * No state is saved by default, and restoreState ignores what it is given.
   */
  public Parcelable saveState()
  {
    return null;
  }

  public void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    setPrimaryItemView((View)container, position, object);
  }

  /** @deprecated */
  @Deprecated
  public void setPrimaryItemView(View container, int position, Object object)
  {
  }

  /**
   * Replaces the single observer under the adapter's own lock, apart from the observers registered
   * with observable.
   */
  public void setObserver(DataSetObserver dataSetObserver)
  {
    synchronized (this)
    {
      observer = dataSetObserver;
      return;
    }
  }

  public void startUpdate(ViewGroup container)
  {
    startUpdateView((View)container);
  }

  /** @deprecated */
  @Deprecated
  public void startUpdateView(View container)
  {
  }

  public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
  {
    observable.unregisterObserver(dataSetObserver);
  }
}
