package demo.toycars;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts MainActivity in Robolectric, its host here, the way a phone starts it, and keeps it
 * running until "quit" or the end of standard input. Each line read taps or types: a view's id
 * (connectButton, plusButton, minusButton, logo) taps it, a dialog button's label (Confirm, Cancel,
 * Ok) taps it, anything else is typed into the focused field. What the screen holds is printed
 * whenever it changes, and saved as target/screen.png. Not a test: run by the README's start
 * command, which `mvn test` leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h360dp-land-mdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String shown = "";
		int toasts = 0;
		for (;;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			String screen = describe(activity);
			if (!screen.equals(shown)) {
				System.out.println(screen);
				shown = screen;
				save(activity, "target/screen.png");
			}
			if (!input.ready()) {
				Thread.sleep(100);
				continue;
			}
			String line = input.readLine();
			if (line == null || line.trim().equals("quit")) {
				break;
			}
			if (!line.isBlank()) {
				act(activity, line.trim());
			}
		}
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("closed");
	}

	static void act(MainActivity activity, String line) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.getText().toString().equalsIgnoreCase(line)) {
					button.performClick();
					return;
				}
			}
		}
		int id = activity.getResources().getIdentifier(line, "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view != null) {
			view.performClick();
			return;
		}
		View focused = dialog != null && dialog.isShowing() ? field(dialog.getWindow().getDecorView()) : activity.getCurrentFocus();
		if (focused instanceof EditText) {
			((EditText) focused).setText(line);
		} else {
			System.out.println("nothing to tap or type into for: " + line);
		}
	}

	/** The focused field of a dialog: its text field, the one a tap would focus. */
	static View field(View view) {
		if (view instanceof EditText) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = field(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** One line for the dashboard, and one for a dialog that is showing. */
	static String describe(MainActivity activity) {
		StringBuilder text = new StringBuilder("screen: ");
		text.append(activity.connectButton.getVisibility() == View.VISIBLE ? "disconnected, connect button shown" : "connected");
		text.append(" | laps ").append(activity.completedLaps.getText());
		text.append(" | last lap ").append(activity.lastLapTime.getText());
		text.append(" | partial ").append(activity.partialLapTime.getText());
		text.append(" | speed ").append(activity.speedChart.getPointStyle().values[0]);
		text.append(" | rpm ").append(activity.rpmChart.getPointStyle().values[0]);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("\ndialog: ");
			CharSequence title = shadowOf(dialog).getTitle();
			if (title != null) {
				text.append('"').append(title).append("\" ");
			}
			if (dialog instanceof AlertDialog) {
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				if (message != null) {
					text.append(message.toString().replace('\n', ' ')).append(' ');
				}
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
					Button button = ((AlertDialog) dialog).getButton(which);
					if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
						text.append('[').append(button.getText()).append("] ");
					}
				}
			}
			View focused = field(dialog.getWindow().getDecorView());
			if (focused instanceof TextView) {
				text.append("field: \"").append(((TextView) focused).getText()).append('"');
			}
		}
		return text.toString();
	}

	/** Draws the window as the screen shows it into a PNG. */
	static void save(MainActivity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
