/*
 * Reacts to SCCT_Subject events on behalf of MainActivity by writing straight into its views and
 * fields. Connection callbacks switch the connect button, the status icon and a progress dialog.
 * Numbered messages carry '/'-separated fields that update the gauges, lap texts and car color, or
 * end the session. Lap state lives on the activity: code 4 sets the total, each code 2 increments
 * the completed count, and onConnected resets it.
 */
package demo.toycars;

import SCCT.JavaSubscriber.SCCT_AnalogDataPackage;
import SCCT.JavaSubscriber.SCCT_ErrorPackage;
import SCCT.JavaSubscriber.SCCT_MessagePackage;
import SCCT.JavaSubscriber.SCCT_Observer;
import SCCT.JavaSubscriber.SCCT_Subject;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

final class CommunicationObserver extends SCCT_Observer {

	final MainActivity activity;

	
	CommunicationObserver(MainActivity mainActivity) {
		this.activity=mainActivity;
	}

	@Override
	public void analogDataListener(SCCT_AnalogDataPackage scctadp) {
		// The source id is read and its result dropped, so analog data changes nothing on screen.
		scctadp.getSourceId();
	}

	@Override
	public void errorListener(SCCT_ErrorPackage scctep) {
		Toast.makeText(activity.getBaseContext(), "Error: " + scctep.getDescription(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void messageListener(SCCT_MessagePackage scctmp) {

		// Codes 0, 3 and 5 end the session and close communication; codes 1, 2 and 4 update the
		// display; any other code is ignored.
		switch (scctmp.getMessageCode()) {

		case 0:
			AlertDialog.Builder crash = new AlertDialog.Builder(activity);
			crash.setTitle("Car Crashed");
			crash.setMessage("Car crashed, game over!");
			crash.setNeutralButton("Ok", null);
			crash.create().show();
			SCCT_Subject.getInstance().closeCommunication();
			break;
		case 1:
			// The payload is "rpm/speed" with rpm first: for example "3500/42" sets rpmChart to
			// 3500 and speedChart to 42.
			String[] speedRpmSplit = scctmp.getMessage().split("/");
			activity.rpmChart.setValue(Double.parseDouble(speedRpmSplit[0]));
			activity.speedChart.setValue(Double.parseDouble(speedRpmSplit[1]));
			break;
		case 2:
			String[] splitMessage = scctmp.getMessage().split("/");

			// Locale.UK keeps a dot as the decimal mark: "12.347/3.1" shows 12.35 and 3.10.
			activity.lastLapTime.setText(String.format(Locale.UK,"%.2f",Double.parseDouble(splitMessage[0])));
			activity.partialLapTime.setText(String.format(Locale.UK,"%.2f",Double.parseDouble(splitMessage[1])));
			// Pre-increment makes the first lap message show "1/" plus the total from code 4, for
			// example "1/5".
			activity.completedLaps.setText(String.valueOf(++activity.completedLapCount) + "/" + activity.totalLaps);
			break;

		case 3:
			Toast.makeText(activity.getBaseContext(), "No car available, please retry later", Toast.LENGTH_LONG).show();
			SCCT_Subject.getInstance().closeCommunication();
			break;
		case 4:
			String[] colorTotalLaps = scctmp.getMessage().split("/");

			// The first field is an int color, used through ChartColor.of for the car swatch and
			// directly as the status layout background.
			int color = Integer.parseInt(colorTotalLaps[0]);
			System.out.println("Color: " + color);

			activity.carColor.setBackgroundColor(com.talverex.teechart.drawing.ChartColor.of(color).getArgb());
			activity.statusLayout.setBackgroundColor(color);
			activity.statusLayout.invalidate();
			activity.totalLaps = colorTotalLaps[1];
			activity.completedLaps.setText("0/" + activity.totalLaps);
			break;

		case 5:
			// Only the second field, the best lap time, appears in the finish dialog;
			// communication is closed before the dialog is shown.
			String[] messageSplit = scctmp.getMessage().split("/");
			SCCT_Subject.getInstance().closeCommunication();

			AlertDialog.Builder msgDlg = new AlertDialog.Builder(activity);
			msgDlg.setTitle("Finish");
			msgDlg.setMessage(
					"Congratulation, you have completed " + activity.totalLaps + " laps.\nYour best lap time is: " + messageSplit[1]);
			msgDlg.setNeutralButton("Ok", null);
			msgDlg.create().show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConnected(SCCT_Subject subject) {
		
		activity.connectButton.setVisibility(View.INVISIBLE);
		activity.connectionStatus.setBackgroundResource(R.drawable.connected);
		// The assignment inside valueOf resets the counter and shows "0" in one step. The "/total"
		// form returns with the next code 2 or 4.
		activity.completedLaps.setText(String.valueOf(activity.completedLapCount = 0));
		activity.connectionProgress.dismiss();
	}

	@Override
	public void onConnecting(SCCT_Subject subject) {
		// The dialog can't be cancelled, so the user waits until a connected or disconnected
		// callback dismisses it.
		activity.connectionProgress = new ProgressDialog(activity);
		activity.connectionProgress.setMessage("Connection in progress...");
		activity.connectionProgress.setCancelable(false);
		activity.connectionProgress.show();
	}

	@Override
	public void onDisconnected(SCCT_Subject subject) {
		activity.connectButton.setVisibility(View.VISIBLE);
		activity.connectionStatus.setBackgroundResource(R.drawable.disconnected);
		// Both gauges drop to zero so no reading from the last session stays on screen.
		activity.speedChart.setValue(0.0);
		activity.rpmChart.setValue(0.0);
		activity.connectionProgress.dismiss();		
	}
}
