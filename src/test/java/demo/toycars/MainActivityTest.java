/*
 * Drives the real MainActivity under Robolectric against a GameServerStub on loopback port 8081,
 * then checks the dashboard views, dialogs, toasts and the lines the server records. Each test
 * calls start first, which opens the server and then builds the activity, so the app finds a
 * server when it connects. stop tears down in the reverse order and waits for the SCCT_Subject
 * instance to report disconnected, so one test's connection does not carry into the next. The
 * helpers drive the address dialog, poll the server's record and sample pixels from a drawn
 * window.
 */
package demo.toycars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static SCCT.JavaSubscriber.SubscriberTest.await;
import static SCCT.JavaSubscriber.SubscriberTest.hold;

import SCCT.JavaSubscriber.GameServerStub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job of the dashboard through the real activity, its real charts and the real subscriber,
 * against the stand-in game server on this machine's port 8081 (the port the app uses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h360dp-land-mdpi")
public class MainActivityTest {

	private GameServerStub server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * The server accepts only the one given key. Its log goes to a stream that discards
	 * everything.
	 */
	private void start(String key, double keepAlive) throws IOException {
		server = new GameServerStub(InetAddress.getLoopbackAddress(), 8081, List.of(key), keepAlive,
				new PrintStream(OutputStream.nullOutputStream()));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		hold(100);
	}

	@After
	public void stop() throws IOException {
		if (controller != null) {
			controller.pause().stop().destroy();
			// SCCT_Subject comes from getInstance, so the next test would otherwise begin while
			// this instance could still report a connection.
			await("subscriber closed", () -> !SCCT.JavaSubscriber.SCCT_Subject.getInstance().isConnected());
		}
		// Closed after the activity, so the server is still open while the subscriber leaves.
		if (server != null) {
			server.close();
		}
	}

	@Test
	public void startDrawsBothGaugesAndAsksForTheSavedAddress() throws IOException {
		// Written with commit before start, so the value is already stored when setup builds the
		// activity and fills the address field.
		RuntimeEnvironment.getApplication().getSharedPreferences("demo.toycars.defaultAddress", Context.MODE_PRIVATE)
				.edit().putString("address", "127.0.0.1").commit();
		start("abc", 2);
		assertEquals("127.0.0.1", activity.addressDialog.addressField.getText().toString());
		assertTrue(activity.addressDialog.dialog.isShowing());
		Bitmap screen = screenshot();
		for (View gauge : new View[] {activity.speedLayout, activity.rpmLayout}) {
			int[] at = new int[2];
			gauge.getLocationInWindow(at);
			// The first palette colour of speedChart serves as the face colour for both gauges, so
			// the rpm check assumes rpmChart draws with the same colour.
			int face = activity.speedChart.getPalette()[0].getArgb();
			// Needs more than 100 exact-colour pixels inside the gauge's window rectangle.
			assertTrue("gauge face drawn", count(screen, at[0], at[1], gauge.getWidth(), gauge.getHeight(), face) > 100);
		}
	}

	@Test
	public void confirmConnectsAndButtonsSendPlusAndMinus() throws IOException {
		start("abc", 2);
		confirm("127.0.0.1");
		// The progress dialog is the latest dialog straight after confirming, before the
		// connection completes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		await("connected", () -> activity.connectButton.getVisibility() == View.INVISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", activity.completedLaps.getText().toString());
		// The background is identified by the resource id it was created from, not by its pixels.
		assertEquals(R.drawable.connected, shadowOf(activity.connectionStatus.getBackground()).getCreatedFromResId());
		serverGot("Open API-Key=abc");
		serverGot("Start");
		activity.plusButton.performClick();
		serverGot("Message code=0 text=+");
		activity.minusButton.performClick();
		serverGot("Message code=0 text=-");
	}

	@Test
	public void serverMessagesUpdateTheDashboard() throws IOException {
		start("abc", 2);
		connect();
		// -65536 as a signed int is 0xFFFF0000, the colour the two background checks below expect.
		// The 3 becomes the lap total shown as "0/3".
		server.send("msg 4 -65536/3");
		await("car colour", () -> activity.completedLaps.getText().toString().equals("0/3"));
		assertEquals(0xFFFF0000, ((ColorDrawable) activity.carColor.getBackground()).getColor());
		assertEquals(0xFFFF0000, ((ColorDrawable) activity.statusLayout.getBackground()).getColor());
		// The first number goes to the rpm gauge and the second to the speed gauge.
		server.send("msg 1 3500/42");
		await("gauges", () -> activity.rpmChart.getPointStyle().values[0] == 3500.0);
		assertEquals(42.0, activity.speedChart.getPointStyle().values[0], 0.0);
		// 61.256 is shown rounded to two places as "61.26", 30.5 is padded to "30.50", and the lap
		// count rises to 1/3.
		server.send("msg 2 61.256/30.5");
		await("lap", () -> activity.completedLaps.getText().toString().equals("1/3"));
		assertEquals("61.26", activity.lastLapTime.getText().toString());
		assertEquals("30.50", activity.partialLapTime.getText().toString());
		// Has no check of its own. The finish checks still pass only if this line leaves the flow
		// intact.
		server.send("msg 7 ignored");
		server.send("msg 5 x/58.75");
		await("finish dialog", () -> dialogSays("Finish"));
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.endsWith("completed 3 laps.\nYour best lap time is: 58.75"));
		await("disconnected", () -> activity.connectButton.getVisibility() == View.VISIBLE);
		// Finishing also resets the gauges to zero.
		assertEquals(0.0, activity.rpmChart.getPointStyle().values[0], 0.0);
	}

	@Test
	public void crashAndNoCarEndTheGame() throws IOException {
		start("abc", 2);
		connect();
		server.send("msg 0 x");
		await("crash dialog", () -> dialogSays("Car Crashed"));
		await("disconnected", () -> activity.connectButton.getVisibility() == View.VISIBLE);
		// The crash dialog is closed with its neutral button before the connect button is tapped
		// again.
		clickButton((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEUTRAL);
		activity.connectButton.performClick();
		confirm("127.0.0.1");
		await("connected again", () -> activity.connectButton.getVisibility() == View.INVISIBLE);
		server.send("msg 3 x");
		await("no car toast", () -> "No car available, please retry later".equals(ShadowToast.getTextOfLatestToast()));
		await("disconnected", () -> activity.connectButton.getVisibility() == View.VISIBLE);
	}

	@Test
	public void wrongKeyShowsItsErrorAndResetsTheGauges() throws IOException {
		// The app sends "abc" (see "Open API-Key=abc" above), so the server's only key does not
		// match.
		start("another key", 2);
		confirm("127.0.0.1");
		await("error toast", () -> "Error: Wrong Api-Key".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
		assertEquals(R.drawable.disconnected, shadowOf(activity.connectionStatus.getBackground()).getCreatedFromResId());
		assertEquals(0.0, activity.speedChart.getPointStyle().values[0], 0.0);
	}

	@Test
	public void silentServerTimesOut() throws IOException {
		// Keep-alive 0. After one reading arrives, the test waits 7 seconds with no traffic and
		// then expects the timeout toast and both gauges at zero.
		start("abc", 0);
		connect();
		server.send("msg 1 3500/42");
		await("gauges", () -> activity.rpmChart.getPointStyle().values[0] == 3500.0);
		hold(7000);
		await("timeout toast", () -> "Error: Expired Timeout".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
		assertEquals(0.0, activity.rpmChart.getPointStyle().values[0], 0.0);
		assertEquals(0.0, activity.speedChart.getPointStyle().values[0], 0.0);
	}

	@Test
	public void emptyAddressIsRefused() throws IOException {
		start("abc", 2);
		confirm("  ");
		assertEquals("Empty address", ShadowToast.getTextOfLatestToast());
		// The stored address reads back as an empty string rather than null, so the refused input
		// still overwrote the saved value.
		assertEquals("", activity.getSharedPreferences("demo.toycars.defaultAddress", Context.MODE_PRIVATE).getString("address", null));
	}

	@Test
	public void logoShowsTheAppName() throws IOException {
		start("abc", 2);
		activity.findViewById(R.id.logo).performClick();
		assertEquals("Toy Cars", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheActivityClosesTheConnection() throws IOException {
		start("abc", 2);
		connect();
		controller.pause().stop().destroy();
		// Nulled so that stop() neither destroys the activity a second time nor waits again.
		controller = null;
		serverGot("subscriber left");
		assertFalse(SCCT.JavaSubscriber.SCCT_Subject.getInstance().isConnected());
	}

	private void connect() {
		confirm("127.0.0.1");
		await("connected", () -> activity.connectButton.getVisibility() == View.INVISIBLE);
		// Matches on the prefix only, so any key passes.
		serverGot("Open");
	}

	private void confirm(String address) {
		activity.addressDialog.addressField.setText(address);
		clickButton(activity.addressDialog.dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The short hold follows each tap before the test reads the result.
		hold(50);
	}

	private static boolean dialogSays(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// String.valueOf turns a missing title into "null", which never equals a real title, so
		// the check is false instead of throwing.
		return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
	}

	private void serverGot(String prefix) {
		// Any line received so far counts, so this checks that a line was sent but not the order
		// of lines.
		await(prefix, () -> server.seen.stream().anyMatch(s -> s.startsWith(prefix)));
	}

	private Bitmap screenshot() {
		View root = activity.getWindow().getDecorView();
		// ARGB_8888 keeps full 32-bit pixels, so getPixel can equal a palette ARGB int exactly.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Counts exact colour matches only; anti-aliased edges do not count. The region must lie
	 * inside the bitmap.
	 */
	private static int count(Bitmap bitmap, int left, int top, int width, int height, int color) {
		int found = 0;
		for (int x = left; x < left + width; x++) {
			for (int y = top; y < top + height; y++) {
				if (bitmap.getPixel(x, y) == color) {
					found++;
				}
			}
		}
		return found;
	}
}
