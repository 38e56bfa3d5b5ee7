/*
 * Creates ViewPager saved state from a parcel by forwarding to that class's own CREATOR.
 */
package app.pager.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<ViewPager.SavedState>
{
  @Override
  public ViewPager.SavedState createFromParcel(Parcel parcel)
  {
    return ViewPager.SavedState.CREATOR.createFromParcel(parcel);
  }

  @Override
  public ViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader)
  {
    // Casts CREATOR to ClassLoaderCreator so the given loader is passed through; the cast fails if
    // CREATOR lacks that interface.
    return ((Parcelable.ClassLoaderCreator<ViewPager.SavedState>) ViewPager.SavedState.CREATOR).createFromParcel(parcel, loader);
  }

  @Override
  public ViewPager.SavedState[] newArray(int size)
  {
    return new ViewPager.SavedState[size];
  }
}
