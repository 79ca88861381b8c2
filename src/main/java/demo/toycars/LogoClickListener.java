package demo.toycars;

import android.view.View;
import android.widget.Toast;

final class LogoClickListener implements View.OnClickListener {

	final MainActivity activity;

	LogoClickListener(MainActivity mainActivity) {
		this.activity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		// The logo names the app: a tap shows its label.
		Toast.makeText(activity.getBaseContext(), activity.getApplicationInfo().loadLabel(activity.getPackageManager()), Toast.LENGTH_SHORT).show();
	}
}
