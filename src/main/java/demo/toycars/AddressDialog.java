/*
 * Builds a modal prompt for the car server address, prefilled from the app's private preferences.
 * Confirming is left to AddressConfirmListener, which reads addressField and writes back both the
 * address and the preferences.
 */
package demo.toycars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

public final class AddressDialog {

	final SharedPreferences preferences;
	String address;
	Context context;
	EditText addressField;
	AlertDialog dialog = null;

	public AddressDialog(Context context) {
		// The file name is the package name plus ".defaultAddress". The saved address is read once
		// here, and is "" when none was stored.
		preferences = context.getSharedPreferences(context.getPackageName() + ".defaultAddress",
				Context.MODE_PRIVATE);
		address = preferences.getString("address", "");
		this.context = context;
	}

	public void show() {
		// A previous dialog that is still showing is dismissed before a fresh one is built, so
		// this object never has two prompts on screen.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View view = View.inflate(context, R.layout.insert_alert_dialog, null);
		builder.setView(view);
		builder.setTitle(R.string.dialog_address_title);

		addressField = (EditText) view.findViewById(R.id.addressField);
		addressField.setText(address);

		// The dialog can't be cancelled, so it closes only through its buttons; Cancel has no
		// listener and closes without saving or connecting.
		builder.setCancelable(false);
		builder.setPositiveButton("Confirm", new AddressConfirmListener(this));
		builder.setNegativeButton("Cancel", null);

		dialog = builder.create();
		dialog.show();
	}
}
