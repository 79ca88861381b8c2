/*
 * Sizes and places the dashboard's views once the main layout has been measured. It reads that
 * layout's height and width, derives a square gauge size from the height, and derives a side
 * padding from the room left beside a 4:3 content area. It then writes layout params for the speed
 * and rpm gauges, the chart label fonts, the buttons, the connection status view and the middle
 * section. It unregisters itself, so it reacts to a single global layout pass.
 */
package demo.toycars;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener {
  final MainActivity activity;

  LayoutSizer(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    int height = activity.mainLayout.getHeight();
    int width = activity.mainLayout.getWidth();
    int interSize;
    double scaleFactor = 1.8;
    int gaugePadding;
    // The gauge side is the height over 1.8, so a 900 px height gives 500.
    interSize = (int) (height / scaleFactor);
    // Width of the 4:3 content area derived from the layout height
    int contentWidth = (int) (1.3333330154418945 * height);
    // Half the width left beside the content area: width 1600 with height 900 gives contentWidth
    // 1199 and padding (1600-1199)/2 = 200, before the margin is taken off.
    gaugePadding = (width - contentWidth) / 2;
    gaugePadding -= activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    // Removing the listener here stops the setLayoutParams calls below from rerunning this method
    // on each later layout pass.
    activity.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.speedLayout.getLayoutParams();
    layoutParams.height = interSize;
    layoutParams.width = interSize;
    layoutParams.leftMargin = gaugePadding - gaugePadding / 10 - interSize / 50;
    // With height 900 and side 500 this gives (900-500)/2.2 = 181.
    layoutParams.bottomMargin = (int) ((height - layoutParams.height) / 2.2);
    activity.speedLayout.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) activity.rpmLayout.getLayoutParams();
    layoutParams.height = interSize;
    layoutParams.width = interSize;
    layoutParams.rightMargin = gaugePadding - gaugePadding / 10 - interSize / 30;
    layoutParams.bottomMargin = (int) ((height - layoutParams.height) / 2.2);
    activity.rpmLayout.setLayoutParams(layoutParams);

    activity.speedChart.getYAxis().getAxisLabels().getFont().setSize(interSize / 15);
    activity.rpmChart.getYAxis().getAxisLabels().getFont().setSize(interSize / 15);

    layoutParams = (RelativeLayout.LayoutParams) activity.plusButton.getLayoutParams();
    // Integer division runs first, so a padding of 250 gives 2*80 = 160, and any padding under 100
    // gives 0.
    layoutParams.width = gaugePadding / 100 * 80;
    layoutParams.height = gaugePadding / 100 * 80;
    activity.plusButton.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) activity.minusButton.getLayoutParams();
    layoutParams.width = gaugePadding / 100 * 80;
    layoutParams.height = gaugePadding / 100 * 80;
    activity.minusButton.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) activity.connectButton.getLayoutParams();
    layoutParams.width = gaugePadding / 100 * 150;
    layoutParams.height = gaugePadding / 100 * 80;
    activity.connectButton.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) activity.connectionStatus.getLayoutParams();
    layoutParams.width = height / 15;
    layoutParams.height = height / 15;
    layoutParams.leftMargin = contentWidth * 68 / 100 + gaugePadding;
    layoutParams.topMargin = (int) (height * 16.5 / 100.0);
    activity.connectionStatus.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) activity.midLayout.getLayoutParams();
    layoutParams.topMargin = height * 40 / 100;
    activity.midLayout.setLayoutParams(layoutParams);
  }
}
