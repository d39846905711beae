/*
 * Restyles a preference category's title each time its view is bound. The color is resolved from
 * the theme's textColorHint attribute and the size comes from a dimension resource. The
 * Preferences helper that resolves the attribute is injected inside onBindView, not in any
 * constructor.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.MotoApplication;
import pl.taltaza.motolog.app.utils.Preferences;

public class MyPreferenceCategory extends PreferenceCategory {

  /**
   * Filled by the application's component at bind time; it stays null until onBindView runs.
   */
  @Inject
  Preferences themeAttrResolver;

  public MyPreferenceCategory(Context ctx) {

    super(ctx);
  }

  public MyPreferenceCategory(Context ctx, AttributeSet attr) {

    super(ctx, attr);
  }

  public MyPreferenceCategory(Context ctx, AttributeSet attr, int am) {

    super(ctx, attr, am);
  }

  @Override
  protected void onBindView(View view) {

    super.onBindView(view);
    ((MotoApplication) getContext().getApplicationContext()).getAppComponent().inject(this);

    // Relies on super.onBindView having produced a view with the standard title id. The injection
    // just above has already set themeAttrResolver for this bind.
    TextView titleView = view.findViewById(android.R.id.title);
    titleView.setTextColor(ContextCompat.getColor(getContext(),
        themeAttrResolver.resolveAttributeResId(getContext(), android.R.attr.textColorHint)));
    titleView.setTextSize(getContext().getResources().getDimension(R.dimen.my_preference_category_text_size));
  }
}
