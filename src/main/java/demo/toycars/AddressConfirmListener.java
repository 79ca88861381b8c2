/*
 * Handles Confirm in the address dialog: it saves the trimmed address, then tells the shared
 * SCCT_Subject to open communication to that address on port 8081 and to start.
 */
package demo.toycars;

import SCCT.JavaSubscriber.SCCT_Subject;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.IOException;

final class AddressConfirmListener implements DialogInterface.OnClickListener {

	final AddressDialog dialog;
	
	AddressConfirmListener(AddressDialog addressDialog) {
		this.dialog=addressDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = this.dialog.preferences.edit();
		// The address goes onto the dialog as well as into preferences, so the next show()
		// prefills it; commit writes it synchronously before the connection attempt.
		this.dialog.address = this.dialog.addressField.getText().toString().trim();
		editor.putString("address",
				this.dialog.address);
		editor.commit();

		try {	
			AddressDialog dialogActual = this.dialog;
			SCCT_Subject.getInstance().openCommunication(dialogActual.address, 8081, "abc");
			SCCT_Subject.getInstance().start();
		}
		catch (IOException e) {
			// An IOException from either call ends the attempt, with only a long toast of its
			// message.
			Toast.makeText(this.dialog.context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
