/*
 * Binds two RecyclerViews with no separate container: the first list itself is the root that
 * getRoot returns, while the second is reached only through its field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  public DualListBinding(@NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0, 1 and default all return firstList.
    switch (layoutVariant) {
      case 0:
        return firstList;
      case 1:
        return firstList;
      default:
        return firstList;
    }
  }

}
