/*
 * Sets up the dashboard: two dial gauges for speed and rpm, lap and status texts, and buttons
 * wired to the connect, plus and minus listeners. Fields are package-private so the listener
 * classes and CommunicationObserver can write to them directly. onCreate registers the observer
 * with the shared SCCT_Subject and opens the address dialog at once. onDestroy undoes this by
 * unregistering the observer, closing communication and dismissing an address dialog that is still
 * showing.
 */
package demo.toycars;

import SCCT.JavaSubscriber.SCCT_Observer;
import SCCT.JavaSubscriber.SCCT_Subject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverex.teechart.TChart;
import com.talverex.teechart.series.DialGauge;
import com.talverex.teechart.series.SeriesBase;

public class MainActivity extends Activity {

	/**
	 * Message code 1 drives these: its first field goes to rpmChart and its second to speedChart.
	 */
	DialGauge speedChart, rpmChart;
	TextView connectionStatus, completedLaps, lastLapTime, partialLapTime, carColor;
	
	RelativeLayout statusLayout;

	Button connectButton, plusButton, minusButton;

	/**
	 * Holds the total exactly as received in message code 4; it is only concatenated into texts,
	 * never parsed.
	 */
	String totalLaps;
	
	/**
	 * Laps finished in the current session: reset to 0 on connect and raised by one per code 2
	 * message.
	 */
	int completedLapCount;
	
	AddressDialog addressDialog;
	ProgressDialog connectionProgress = null;

	LinearLayout mainLayout, speedLayout, rpmLayout, midLayout;

	/**
	 * These are built during construction, before onCreate has found any view, so they must not
	 * touch views until an event fires.
	 */
	View.OnClickListener connectListener = new ConnectClickListener(this);
	View.OnClickListener plusListener = new PlusClickListener(this);
	View.OnClickListener minusListener = new MinusClickListener(this);
	SCCT_Observer observer = new CommunicationObserver(this);

	/**
	 * Wraps a gauge series in its own chart view, with an opaque frame pen, the frame shadow
	 * toggled and the header hidden.
	 */
	private TChart createChart(SeriesBase series, String title) {
		TChart chart = new TChart(this);
		chart.B().disable();
		chart.getFrame().setPenOpaque();
		chart.getFrame().getShadow().toggleVisible();
		chart.a(series);
		chart.a(title);
		chart.getHeader().setVisible(false);

		return chart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		connectButton = (Button) findViewById(R.id.connectButton);
		plusButton = (Button) findViewById(R.id.plusButton);
		minusButton = (Button) findViewById(R.id.minusButton);
		speedLayout = (LinearLayout) findViewById(R.id.speedLayout);
		rpmLayout = (LinearLayout) findViewById(R.id.rpmLayout);
		midLayout = (LinearLayout) findViewById(R.id.midLayout);
		connectionStatus = (TextView) findViewById(R.id.connectionStatus);
		statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
		completedLaps = (TextView) findViewById(R.id.completedLaps);
		lastLapTime=(TextView) findViewById(R.id.lastLapTime);
		partialLapTime=(TextView) findViewById(R.id.partial);
		carColor = (TextView) findViewById(R.id.carColor);

		ImageView logo = (ImageView) findViewById(R.id.logo);
		logo.setOnClickListener(new LogoClickListener(this));

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// A global layout listener runs after layout passes, when view sizes are known.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizer(this));

		connectButton.setOnClickListener(connectListener);
		plusButton.setOnClickListener(plusListener);
		minusButton.setOnClickListener(minusListener);

		speedChart = new DialGauge();
		speedChart.showValueText();
		// The speed scale ends at 100 and the rpm scale at 7000, with rpm ticks every 1000.
		speedChart.setMaximum(100.0);

		rpmChart = new DialGauge();
		rpmChart.showValueText();
		rpmChart.setMaximum(7000.0);

		speedLayout.addView(createChart(speedChart, "Speed"));
		rpmLayout.addView(createChart(rpmChart, "RPM"));

		rpmChart.fitHighBandStart();
		rpmChart.fitHighBandEnd();
		rpmChart.fitLowBandStart();
		rpmChart.fitLowBandEnd();
		rpmChart.getYAxis().setIncrement(1000.0);

		// One palette array is edited and handed to both gauges, so they share the same colors.
		com.talverex.teechart.drawing.ChartColor[] colors = speedChart.getPalette();
		colors[0] = com.talverex.teechart.drawing.ChartColor.DEFAULT_MAROON;
		colors[2] = com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE;
		colors[6] = com.talverex.teechart.drawing.ChartColor.DEFAULT_RED;
		colors[14] = com.talverex.teechart.drawing.ChartColor.DEFAULT_RED;
		colors[17] = com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK;
		colors[19] = com.talverex.teechart.drawing.ChartColor.DEFAULT_DARK_GRAY;
		colors[22] = com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE;
		colors[23] = com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE;
		speedChart.setPalette(colors);
		rpmChart.setPalette(colors);

		speedChart.getYAxis().getAxisLabels().getFont().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE);
		rpmChart.getYAxis().getAxisLabels().getFont().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE);

		// Registration happens before the address dialog opens, so the observer is in place before
		// Confirm can start a connection.
		SCCT_Subject.getInstance().registerObserver(observer);

		addressDialog = new AddressDialog(this);
		addressDialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering comes before closeCommunication, so this activity's observer is already
		// detached when the close happens.
		SCCT_Subject.getInstance().unregisterObserver(observer);
		observer = null;
		SCCT_Subject.getInstance().closeCommunication();

		// An address dialog that is still showing is dismissed so it does not outlive the
		// activity.
		AlertDialog actual = addressDialog.dialog;
		if (actual != null) {
			if (actual.isShowing()) {
				actual.dismiss();
				addressDialog.dialog = null;
			}
		}
	}
}
