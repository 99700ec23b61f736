/*
 * Forwards clicks on the view bound to tvMedicine to GlucoseFragment.onMedicineClick with the
 * clicked view. The debouncing base class decides when doClick runs, so rapid repeat taps are
 * dropped.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GlucoseFragment$$ViewInjector$2 extends DebouncingOnClickListener
{
  final GlucoseFragment$$ViewInjector injector;
  final GlucoseFragment fragment;

  GlucoseFragment$$ViewInjector$2(GlucoseFragment$$ViewInjector injector, GlucoseFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  public void doClick(View view)
  {
    this.fragment.onMedicineClick(view);
  }
}
