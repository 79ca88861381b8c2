/*
 * Opens the address dialog when the connect button is tapped; Confirm there starts the connection.
 */
package demo.toycars;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {

	final MainActivity activity;

	ConnectClickListener(MainActivity mainActivity) {
		this.activity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.addressDialog.show();
	}
}
