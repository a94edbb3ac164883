/*
 * Attaches a LightsFragment to its inflated view. The constructor finds the two buttons and the
 * list by id, stores them in the fragment's fields, and sends button clicks to the fragment's
 * handlers. unbind undoes all of this. The two button views are kept in this object so their
 * listeners can be removed later. unbind can run only once, because a second call finds the target
 * already cleared and throws.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class LightsFragment_ViewBinding implements Unbinder {
  private LightsFragment target;

  private View view2131296309;

  private View view2131296308;

  @UiThread
  public LightsFragment_ViewBinding(final LightsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, so a missing button fails when
    // binding instead of at first use.
    view = Utils.findRequiredView(source, R.id.all_on, "field 'allOn' and method 'onAllOnClick'");
    target.allOn = Utils.castView(view, R.id.all_on, "field 'allOn'", Button.class);
    view2131296309 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap calls
    // onAllOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_off, "field 'allOff' and method 'onAllOffClick'");
    target.allOff = Utils.castView(view, R.id.all_off, "field 'allOff'", Button.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOffClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lights, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above and throw, instead
    // of clearing the fields twice.
    this.target = null;

    target.allOn = null;
    target.allOff = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the
    // buttons no longer keep it alive.
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
