/*
 * Tests the subscriber client end to end: SCCT_Subject connects over a socket to a GameServerStub
 * on the loopback interface. Each test then checks two things: the lines the server recorded in
 * its seen list, and the events a Recorder observer logged. Setup registers a fresh Recorder for
 * each test. Teardown closes the connection, waits until the reader and writer threads have ended,
 * and only then unregisters the Recorder, so no connection or thread carries into the next test.
 * All waiting is done by polling through await and hold, which also run the Robolectric main
 * looper where handler-bound observers get their callbacks.
 */
package SCCT.JavaSubscriber;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The real SCCT_Subject and SCCT_Observer against the stand-in game server on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberTest
{
    /**
     * Taken from getInstance rather than constructed, so teardown must leave it closed and without
     * this test's observer.
     */
    private final SCCT_Subject subject = SCCT_Subject.getInstance();
    private GameServerStub server;
    private Recorder observer;
    private Set<Thread> earlier;

    @Before
    public void start() throws IOException
    {
        // Port 0 lets the system pick a free port, read back later through server.port(). The
        // server accepts only the key "abc", and its printed output is discarded. The value 0.5 is
        // the same one keepAlive restores after the timeout test.
        server = new GameServerStub(InetAddress.getLoopbackAddress(), 0, List.of("abc"), 0.5, new PrintStream(OutputStream.nullOutputStream()));
        // true makes the callbacks run on the main looper, which is why await and hold must idle
        // it.
        observer = new Recorder(true);
        subject.registerObserver(observer);
        // Snapshot of the threads alive before the test, so threads() and the leak check count
        // only threads this test started.
        earlier = Thread.getAllStackTraces().keySet();
    }

    @After
    public void stop() throws IOException
    {
        // Closing first and settling before unregistering lets the disconnect callbacks still
        // reach the Recorder.
        subject.closeCommunication();
        settle();
        subject.unregisterObserver(observer);
        server.close();
    }

    @Test
    public void openWithHandshakeKeepAliveAndClose() throws Exception
    {
        connect();
        // The log is passed as the failure message, so a wrong order shows the whole event
        // sequence.
        assertTrue(observer.log.toString(), observer.log.indexOf("connecting") < observer.log.indexOf("connected"));
        // timeout=2 and description=test come from the arguments in open(), and
        // sourceFilterEnabled is False because the five-argument openCommunication is used.
        assertTrue(serverGot("Open").startsWith("Open API-Key=abc timeout=2 description=test dataFormat=Binary sourceFilterEnabled=False connectionId="));
        serverGot("Ack");
        // Holding for 2.5 s outlasts the 2 s timeout, so the exact two-event log below shows
        // keep-alives kept the connection open.
        hold(2500);
        assertTrue(subject.isConnected());
        assertEquals(List.of("connecting", "connected"), observer.log);
        subject.closeCommunication();
        await("disconnected", () -> observer.log.contains("disconnected"));
        serverGot("subscriber left");
        assertFalse(subject.isConnected());
        // and no thread is left behind waiting for another connection to make
        settle();
        // A thread whose stack holds both ThreadPoolExecutor and LinkedBlockingQueue frames is a
        // pool worker parked waiting for a task; any such new thread fails the test by name.
        assertEquals(List.of(), Thread.getAllStackTraces().entrySet().stream().filter(t -> !earlier.contains(t.getKey())
            && Arrays.stream(t.getValue()).map(StackTraceElement::getClassName).collect(Collectors.toList())
                .containsAll(List.of("java.util.concurrent.ThreadPoolExecutor", "java.util.concurrent.LinkedBlockingQueue")))
            .map(t -> t.getKey().getName()).collect(Collectors.toList()));
    }

    @Test
    public void startCalledWhileConnectingReachesTheServerAfterOpen() throws Exception
    {
        // open() does not wait for "connected", so start() below is called while the connection is
        // still being made.
        open("abc");
        assertTrue(subject.start() >= 0);
        serverGot("Start");
        // The indexes compare arrival order in the server's log, so Start must have been queued
        // until after Open.
        assertTrue(server.seen.toString(), find("Open") < find("Start"));
    }

    @Test
    public void silentServerTimesOut() throws Exception
    {
        // With keepAlive(0) this test expects the client to time out.
        server.keepAlive(0);
        connect();
        await("timeout", () -> observer.log.contains("disconnected"));
        // On a timeout the error is reported before the disconnect.
        assertEquals(List.of("connecting", "connected", "error 4 Expired Timeout", "disconnected"), observer.log);
        serverGot("subscriber left");
        assertFalse(subject.isConnected());
    }

    @Test
    public void wrongKeyIsRejected() throws Exception
    {
        open("xyz");
        await("rejection", () -> observer.log.contains("error 1 Wrong Api-Key"));
        // On a rejected key the order is reversed from the timeout case: disconnected comes before
        // the error.
        assertEquals(List.of("connecting", "connected", "disconnected", "error 1 Wrong Api-Key"), observer.log);
        assertFalse(subject.isConnected());
    }

    @Test
    public void reconnectAfterRejectionOutlivesTheOldTimeout() throws Exception
    {
        open("xyz");
        await("rejection", () -> observer.log.contains("error 1 Wrong Api-Key"));
        // Settling first ensures the rejected connection's threads are gone before the new
        // connection is made.
        settle();
        observer.log.clear();
        connect();
        // Three seconds outlasts the 2 s timeout of the rejected connection, so any timer left
        // from it would show up as an extra event.
        hold(3000);
        assertEquals(List.of("connecting", "connected"), observer.log);
        assertTrue(subject.isConnected());
    }

    @Test
    public void reconnectAfterTimeoutSendsInOrderWithOneWriter() throws Exception
    {
        server.keepAlive(0);
        connect();
        await("timeout", () -> observer.log.contains("error 4 Expired Timeout"));
        settle();
        // Restoring the keep-alive means the second connection stays up while the messages go out.
        server.keepAlive(0.5);
        observer.log.clear();
        connect();
        // The messages are sent right after connecting, so they may be queued while the new writer
        // starts.
        for (int i = 0; i < 20; i++)
            subject.sendMessage("m" + i, 7);
        await("20 messages", () -> received("Message code=7").size() == 20);
        // The i-th received line must carry text mi, so the messages arrived in the order they
        // were sent.
        for (int i = 0; i < 20; i++)
            assertTrue(received("Message code=7").get(i).startsWith("Message code=7 text=m" + i + " ("));
        // Exactly one writer thread may be alive, so the writer of the timed-out connection must
        // have ended.
        assertEquals(1, threads("PackageSenderThread"));
    }

    @Test
    public void sendMessagesXmlAndControls() throws Exception
    {
        connect();
        // A return value of 0 or more means the message was accepted for sending.
        assertTrue(subject.sendMessage("+", 0) >= 0);
        // Accented letters and the euro sign check that non-ASCII text reaches the server
        // unchanged.
        subject.sendMessage(new SCCT_MessagePackage("vitesse élevée, 100 €", 2));
        subject.sendXml("<lap n=\"1\"/>");
        subject.sendXml(new SCCT_XmlPackage("<x/>"));
        subject.start();
        subject.stop();
        String plus = serverGot("Message code=0 text=+ (");
        serverGot("Message code=2 text=vitesse élevée, 100 € (");
        serverGot("CustomXMLData <lap n=\"1\"/> (");
        serverGot("CustomXMLData <x/> (");
        serverGot("Start (");
        serverGot("Stop (");
        // the binary time stamp reads back as the time it was sent
        long sent = utc().parse(plus.substring(plus.lastIndexOf(", ") + 2, plus.length() - 1)).getTime();
        // Allowing a minute checks that the stamp was read back correctly without depending on how
        // fast the test runs.
        assertTrue(plus, Math.abs(System.currentTimeMillis() - sent) < 60000);
    }

    @Test
    public void sendEachArrayType() throws Exception
    {
        connect();
        // Each array has a single row, so the server lines below all report 1 by N dimensions.
        subject.sendArray(new SCCT_2DDoubleArray(new double[][] {{1.5, -1}}));
        subject.sendArray(new SCCT_2DFloatArray(new float[][] {{2.5f}}));
        subject.sendArray(new SCCT_2DIntegerArray(new int[][] {{3}}));
        subject.sendArray(new SCCT_2DShortArray(new short[][] {{4, -4}}));
        subject.sendArray(new SCCT_2DLongArray(new long[][] {{5, -5}}));
        subject.sendArray(new SCCT_2DStringArray(new String[][] {{"é", "b"}}));
        subject.sendArray(new SCCT_2DBoolArray(new boolean[][] {{true, false}}));
        // codes as the client writes them; values row-major with nothing after them
        serverGot("Array code=16 1x2 3ff8000000000000bff0000000000000 (");
        serverGot("Array code=17 1x1 40200000 (");
        serverGot("Array code=18 1x1 00000003 (");
        serverGot("Array code=19 1x2 0004fffc (");
        serverGot("Array code=20 1x2 0000000000000005fffffffffffffffb (");
        serverGot("Array code=21 1x2 00000002c3a90000000162 (");
        serverGot("Array code=22 1x2 0100 (");
    }

    @Test
    public void sendLocationImageAndFile() throws Exception
    {
        connect();
        subject.sendLocation(new SCCT_LocationPackage(45.6156, 9.2811, 162, "Curva Parabólica"));
        subject.sendImage(new SCCT_ImagePackage(new byte[] {1, 2, 3}, SCCT_ImagePackage.FORMAT_JPEG, "voiture élue", new String[] {"rouge vif", "é"}));
        subject.sendFile(new SCCT_FilePackage("giro €.txt", "12.5".getBytes(), new String[] {"ça"}, true));
        // The elevation was passed as the integer 162 and comes back as 162.0.
        serverGot("Location 45.6156 9.2811 162.0 Curva Parabólica (");
        serverGot("Image format=1 description=voiture élue bytes=3 attributes=[rouge vif, é] (");
        // bytes=4 is the length of "12.5", and the same hash is expected when a file with that
        // content is received in eachReceivedPackageReachesItsListener.
        serverGot("File name=giro €.txt md5=cf3e481a44141cabd4e9d46cfbb1f899 bytes=4 attributes=[ça] (");
    }

    @Test
    public void filtersAndSelectedSources() throws Exception
    {
        connect();
        SCCT_ArrayFilter cells = new SCCT_ArrayFilter(SCCT_2DArrayPackage.SCCT_ArrayType.INTEGER);
        cells.selectRows(0, 3);
        cells.selectColumns(2, 5);
        SCCT_AnalogDataFilter channels = new SCCT_AnalogDataFilter();
        // The channels and sources are given unsorted but appear sorted in the query, for example
        // 5, 2, 9 become "2,5,9".
        channels.selectChannels(new int[] {5, 2, 9});
        channels.selectSourcers(new int[] {3, 1});
        SCCT_AnalogDataFilter range = new SCCT_AnalogDataFilter();
        range.selectChannels(2, 6);
        range.selectSourcers(new int[] {5});
        // This second range replaces the first, so the query reads "1-3", not "2-6".
        range.selectChannels(1, 3);
        subject.sendFilter(cells);
        subject.sendFilter(channels);
        subject.sendFilter(range);
        subject.setSelectedSourceList(new ArrayList<>(List.of(1, 2)));
        subject.setSelectedSourceList(7);
        subject.clearSelectedSourceList();
        // The query joins the row and column ranges with ";", so rows 0 to 3 and columns 2 to 5
        // give "0-3;2-5".
        serverGot("Filter target=3 query=0-3;2-5 id=" + cells.getFilterId() + " (");
        serverGot("Filter target=8 query=2,5,9//1,3 id=" + channels.getFilterId() + " (");
        serverGot("Filter target=8 query=1-3//5 id=" + range.getFilterId() + " (");
        serverGot("SelectedSourceList 1,2");
        serverGot("SelectedSourceList 7");
        // The empty list is matched exactly with contains, because a prefix search would also
        // match the earlier "SelectedSourceList 1,2".
        await("empty list", () -> server.seen.contains("SelectedSourceList "));
    }

    @Test
    public void filterMadeUnderALocaleWithItsOwnDigits() throws Exception
    {
        connect();
        Locale locale = Locale.getDefault();
        SCCT_ArrayFilter cells = new SCCT_ArrayFilter(SCCT_2DArrayPackage.SCCT_ArrayType.INTEGER);
        try {
            // The default locale is switched only while the rows are selected and is restored in
            // finally, so later tests see the normal locale.
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            cells.selectRows(0, 3);
        } finally {
            Locale.setDefault(locale);
        }
        subject.sendFilter(cells);
        subject.sendMessage("+", 0);
        // The query keeps the Arabic-Indic digits in effect when the filter was built, and the
        // columns that were never selected read "all".
        serverGot("Filter target=3 query=\u0660-\u0663;all id=" + cells.getFilterId() + " (");
        // The message sent after the filter must still arrive, so sending the filter did not break
        // the connection.
        serverGot("Message code=0 text=+ (");
    }

    @Test
    public void eachCloseReachesTheServerBeforeTheSocketCloses() throws Exception
    {
        // Each round connects, closes and waits for the threads to end before the next round
        // starts.
        for (int i = 0; i < 10; i++)
        {
            observer.log.clear();
            connect();
            subject.closeCommunication();
            settle();
        }
        // One Close per round must reach the server, so no round's Close was lost when its socket
        // closed.
        await("ten Closes", () -> received("Close").size() == 10);
    }

    @Test
    public void withSourceFilterOnlySelectedSourcesGoOut() throws Exception
    {
        // The sixth argument, true, turns source filtering on, unlike every other connection in
        // this class.
        subject.openCommunication("127.0.0.1", server.port(), "abc", "test", 2, true);
        await("connected", () -> observer.log.contains("connected"));
        subject.setSelectedSourceList(12);
        serverGot("SelectedSourceList 12");
        // The message following "source 99" comes from a source that was not selected, while the
        // one following "source 12" does.
        for (String line : new String[] {"source 99 other", "msg 1 held", "source 12 car", "msg 2 through"})
            server.send(line);
        await("selected source", () -> observer.log.contains("message 2 through"));
        // msg 1 was sent before msg 2, so checking for its absence once msg 2 has arrived is
        // enough.
        assertFalse(observer.log.contains("message 1 held"));
    }

    @Test
    public void filtersCutArraysAndAnalogDataAndTheirPackagesCarryTheFilterId() throws Exception
    {
        connect();
        SCCT_ArrayFilter cells = new SCCT_ArrayFilter(SCCT_2DArrayPackage.SCCT_ArrayType.INTEGER);
        cells.selectRows(1, 2);
        cells.selectColumns(2, 2);
        SCCT_AnalogDataFilter channels = new SCCT_AnalogDataFilter();
        channels.selectChannels(new int[] {0, 2});
        channels.selectSourcers(new int[] {4});
        subject.sendFilter(cells);
        subject.sendFilter(channels);
        // Waiting until the second filter has reached the server ensures both filters are in place
        // before any data is sent.
        serverGot("Filter target=8");
        // "source 5 pit" labels the analog data after it with a source the filter does not select,
        // so that data should be dropped.
        for (String line : new String[] {"int 1,2,3;4,5,6;7,8,9", "source 5 pit", "analog 9;9;9", "source 4 track", "analog 1,2;3,4;5,6"})
            server.send(line);
        await("array and analog data", () -> observer.got.containsKey("integer") && observer.got.containsKey("analog"));
        SCCT_2DIntegerArray ints = got("integer");
        SCCT_AnalogDataPackage analog = got("analog");
        // Rows 1 to 2 of the 3 by 3 grid are {4,5,6} and {7,8,9}; column 2 of these gives {6} and
        // {9}.
        assertArrayEquals(new int[][] {{6}, {9}}, ints.get2DArray());
        // Channels 0 and 2 select the first and third groups of "1,2;3,4;5,6", giving {1,2} and
        // {5,6}.
        assertArrayEquals(new double[][] {{1, 2}, {5, 6}}, analog.getData());
        // The count of 1 shows that only the analog package from source 4 was dispatched.
        assertEquals(List.of(cells.getFilterId(), channels.getFilterId(), 1L), List.of(ints.getFilterId(), analog.getFilterId(), observer.log.stream().filter("analog"::equals).count()));
    }

    @Test
    public void eachReceivedPackageReachesItsListener() throws Exception
    {
        File image = File.createTempFile("car", ".png"), file = File.createTempFile("laps", ".txt");
        Files.write(image.toPath(), new byte[] {9, 8, 7});
        Files.write(file.toPath(), "12.5".getBytes());
        connect();
        // The source line sets the id and description that the message below is expected to carry.
        server.send("source 4 track");
        for (String line : new String[] {"msg 1 3500/42", "xml <lap/>", "config car1 toycar speed:km/h,rpm crash", "analog 1,2,3;4,5,6", "digital 1 0 1",
            "double 1.5,2", "float 2.5", "int 3,4;5,6", "short 7", "long 8", "string a,é", "bool 1,0", "location 45.5 9.25 120 pit lane",
            "image 0 " + image, "file " + file + " a b"})
            server.send(line);
        List<String> kinds = List.of("message", "xml", "configuration", "analog", "digital", "double", "float", "integer", "short", "long", "string", "bool", "location", "image", "file");
        await("every listener", () -> observer.got.keySet().containsAll(kinds));
        // Every typed array package is also reported to arrayListener, once for each array type.
        assertTrue(observer.log.containsAll(Arrays.stream(SCCT_2DArrayPackage.SCCT_ArrayType.values()).map(t -> "array " + t).collect(Collectors.toList())));
        SCCT_MessagePackage message = got("message");
        assertEquals(List.of(1, "3500/42", 4, "track"), List.of(message.getMessageCode(), message.getMessage(), message.getSourceId(), message.getSourceDescription()));
        assertEquals("<lap/>", this.<SCCT_XmlPackage>got("xml").getCustomXml());
        SCCT_ConfigurationPackage config = got("configuration");
        // The config line gives two channels, the first with unit km/h, and a single line
        // described as crash.
        assertEquals(List.of("car1", "toycar", 2, "km/h", 1, "crash"), List.of(config.getDeviceName(), config.getProductType(), config.getNumberOfChannels(),
            config.getChannelConfiguration(0).getUnit(), config.getNumberOfLines(), config.getLineConfiguration(0).getDescription()));
        assertArrayEquals(new double[][] {{1, 2, 3}, {4, 5, 6}}, this.<SCCT_AnalogDataPackage>got("analog").getData());
        assertArrayEquals(new boolean[] {true, false, true}, this.<SCCT_DigitalDataPackage>got("digital").getData());
        assertArrayEquals(new double[][] {{1.5, 2}}, this.<SCCT_2DDoubleArray>got("double").get2DArray());
        assertArrayEquals(new float[][] {{2.5f}}, this.<SCCT_2DFloatArray>got("float").get2DArray());
        assertArrayEquals(new int[][] {{3, 4}, {5, 6}}, this.<SCCT_2DIntegerArray>got("integer").get2DArray());
        assertArrayEquals(new short[][] {{7}}, this.<SCCT_2DShortArray>got("short").get2DArray());
        assertArrayEquals(new long[][] {{8}}, this.<SCCT_2DLongArray>got("long").get2DArray());
        assertArrayEquals(new String[][] {{"a", "é"}}, this.<SCCT_2DStringArray>got("string").get2DArray());
        assertArrayEquals(new boolean[][] {{true, false}}, this.<SCCT_2DBoolArray>got("bool").get2DArray());
        SCCT_LocationPackage location = got("location");
        assertEquals(List.of(45.5, 9.25, 120.0, "pit lane"), List.of(location.getLatitude(), location.getLongitude(), location.getElevation(), location.getDescription()));
        SCCT_ImagePackage img = got("image");
        // The image description is the file's name and it has no attributes, because the server
        // line has nothing after the path.
        assertEquals(List.of(0, image.getName(), List.of()), List.of(img.getImageFormat(), img.getDescription(), List.of(img.getAttributes())));
        assertArrayEquals(new byte[] {9, 8, 7}, img.getBytes());
        SCCT_FilePackage laps = got("file");
        assertEquals(List.of(file.getName(), "cf3e481a44141cabd4e9d46cfbb1f899", List.of("a", "b")), List.of(laps.getFileName(), laps.getMd5(), List.of(laps.getAttributes())));
        assertArrayEquals("12.5".getBytes(), laps.getBytes());
        image.delete();
        file.delete();
    }

    @Test
    public void binaryTimeStampIsReadAsSent() throws Exception
    {
        connect();
        // The time line gives the stamp carried by the message sent after it, and the comparison
        // below parses that stamp in UTC.
        server.send("time 2024-01-02 23:04:05.678");
        server.send("msg 9 late");
        await("message", () -> observer.log.contains("message 9 late"));
        assertEquals(utc().parse("2024-01-02 23:04:05.678"), this.<SCCT_MessagePackage>got("message").getCalendar().getTime());
    }

    @Test
    public void observerOnTheHandlerThreadAndOnItsOwnThread() throws Exception
    {
        // false makes this observer's callbacks run on its own thread rather than the main looper.
        Recorder own = new Recorder(false);
        subject.registerObserver(own);
        try {
            connect();
            server.send("msg 3 hi");
            await("both", () -> observer.log.contains("message 3 hi") && own.log.contains("message 3 hi"));
            // The handler observer ran on the test thread, because that thread idles the main
            // looper.
            assertSame(Thread.currentThread(), observer.thread);
            assertEquals("Observer thread", own.thread.getName());
        } finally {
            // Unregistered in finally so a failed assertion does not leave the extra observer on
            // the subject.
            subject.unregisterObserver(own);
        }
    }

    @Test
    public void callsWithoutAConnection() throws Exception
    {
        // With no connection, each of these calls returns -1 instead of sending.
        assertEquals(List.of(-1, -1, -1, -1, -1), List.of(subject.sendMessage("+", 0), subject.sendXml("<x/>"), subject.start(), subject.stop(), subject.setSelectedSourceList(1)));
        assertOpenFails("Empty address", () -> subject.openCommunication(" ", server.port(), "abc"));
        // A timeout of 1 is rejected, while the 2 used everywhere else is accepted.
        assertOpenFails("Timeout not correct", () -> subject.openCommunication("127.0.0.1", server.port(), "abc", "test", 1));
        // 70000 is above the highest TCP port number.
        assertOpenFails("Wrong port", () -> subject.openCommunication("127.0.0.1", 70000, "abc"));
        connect();
        assertOpenFails("A connection is already active", () -> open("abc"));
    }

    @Test
    public void unreachableServerGivesError7() throws Exception
    {
        // Port 1 has no listener and lies outside the ephemeral range, so the socket can't
        // connect to itself as it can on a just-closed ephemeral port.
        subject.openCommunication("127.0.0.1", 1, "abc", "test", 2);
        await("error", () -> observer.log.contains("disconnected"));
        // No "connected" event comes between connecting and the error.
        assertEquals(List.of("connecting", "error 7 Destination Unreachable", "disconnected"), observer.log);
    }

    @Test
    public void textPackageOfAnUnknownTypeIsPassedOver() throws Exception
    {
        connect();
        // A text package of a type the client does not know must raise no error and must not close
        // the connection.
        server.send("frame <package><packageType>Lap</packageType></package>");
        server.send("msg 1 after");
        await("message", () -> observer.log.contains("message 1 after"));
        assertEquals(List.of("connecting", "connected", "message 1 after"), observer.log);
    }

    @Test
    public void serverDroppingTheLineGivesError6() throws Exception
    {
        connect();
        server.send("kick");
        await("error", () -> observer.log.contains("disconnected"));
        assertEquals(List.of("connecting", "connected", "error 6 Lost ConnectionHandler", "disconnected"), observer.log);
    }

    @Test
    public void packageWithBadChecksumIsNotDispatched() throws Exception
    {
        connect();
        byte[] frame = server.encode("msg 5 corrupt");
        // Flipping one bit of the encoded frame damages it, and the client is expected to drop the
        // connection.
        frame[11] ^= 1;
        server.sendRaw(frame, "bad checksum");
        await("error", () -> observer.log.contains("disconnected"));
        // The extra 300 ms gives any late message callback time to show up, and the log below must
        // contain none.
        hold(300);
        assertEquals(List.of("connecting", "connected", "error 6 Lost ConnectionHandler", "disconnected"), observer.log);
    }

    @Test
    public void closeBeforeTheSocketExists() throws Exception
    {
        SCCT_Subject fresh = new SCCT_Subject();
        // The private fields are reached by reflection, so this test breaks if they are renamed.
        Field core = SCCT_Subject.class.getDeclaredField("core"), state = SocketConnection.class.getDeclaredField("state");
        core.setAccessible(true);
        state.setAccessible(true);
        // as right after openCommunication, before the connecting thread has made its socket
        ((AtomicInteger) state.get(((SubscriberCore) core.get(fresh)).connection)).set(1);
        fresh.closeCommunication();
        assertFalse(fresh.isConnected());
    }

    private void open(String key) throws IOException
    {
        subject.openCommunication("127.0.0.1", server.port(), key, "test", 2);
    }

    private void connect() throws IOException
    {
        // Counting earlier Open lines makes a reconnect wait for its own Open, since the log can
        // still hold "connected" from before.
        int opens = received("Open").size();
        open("abc");
        await("connected", () -> observer.log.contains("connected") && received("Open").size() > opens);
    }

    /**
     * fail throws an AssertionError, not an IOException, so a call that succeeds is not caught
     * below and the test fails.
     */
    private static void assertOpenFails(String message, Call call)
    {
        try {
            call.run();
            fail("opened; expected " + message);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private <T> T got(String kind)
    {
        // The cast is unchecked, so asking for the wrong type fails with a ClassCastException
        // where the value is used.
        @SuppressWarnings("unchecked") T pkg = (T) observer.got.get(kind);
        return pkg;
    }

    private String serverGot(String prefix)
    {
        await(prefix, () -> find(prefix) >= 0);
        // Returns the earliest matching line when several lines share the prefix.
        return server.seen.get(find(prefix));
    }

    private int find(String prefix)
    {
        List<String> seen = server.seen;
        for (int i = 0; i < seen.size(); i++)
            if (seen.get(i).startsWith(prefix))
                return i;
        return -1;
    }

    private List<String> received(String prefix)
    {
        return server.seen.stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    private static SimpleDateFormat utc()
    {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /** Live threads started in this test that run the given library class, e.g. a connection's writer. */
    private long threads(String name)
    {
        // A thread counts only while one of its stack frames is in the named class, so a thread
        // that has finished that work is no longer counted.
        return Thread.getAllStackTraces().entrySet().stream().filter(t -> !earlier.contains(t.getKey()))
            .filter(t -> Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals("SCCT.JavaSubscriber." + name))).count();
    }

    /** Waits until the reader and writer of the last connection have ended. */
    private void settle()
    {
        await("reader and writer ended", () -> threads("StreamReader") + threads("PackageSenderThread") == 0);
    }

    /** Waits up to 5 s, running the main looper (where the handler observer's listeners run). */
    public static void await(String what, BooleanSupplier done)
    {
        // The condition is checked before every round, so a condition that is already true returns
        // at once. 500 rounds of about 10 ms each give the 5 s limit.
        for (int i = 0; !done.getAsBoolean(); i++)
        {
            if (i == 500)
                fail("waited 5 s for " + what);
            hold(10);
        }
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void hold(long ms)
    {
        // For ms = 25 the loop runs three times, at 0, 10 and 20. With ms = 0 only the final idle
        // runs.
        for (long i = 0; i < ms; i += 10)
        {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private interface Call
    {
        void run() throws IOException;
    }

    private static final class Recorder extends SCCT_Observer
    {
        /**
         * Thread-safe collections are used because callbacks from the observer thread may write
         * while the test thread reads.
         */
        final List<String> log = new CopyOnWriteArrayList<>();
        final Map<String, Object> got = new ConcurrentHashMap<>();
        volatile Thread thread;

        Recorder(boolean onHandler)
        {
            super(onHandler);
        }

        private void note(String event, Object pkg)
        {
            thread = Thread.currentThread();
            log.add(event);
            if (pkg != null)
                got.put(event.split(" ")[0], pkg);
        }

        @Override public void onConnecting(SCCT_Subject s) { note("connecting", null); }
        @Override public void onConnected(SCCT_Subject s) { note("connected", null); }
        @Override public void onDisconnected(SCCT_Subject s) { note("disconnected", null); }
        @Override public void errorListener(SCCT_ErrorPackage p) { note("error " + p.getErrorCode() + " " + p.getDescription(), null); }
        @Override public void messageListener(SCCT_MessagePackage p) { note("message " + p.getMessageCode() + " " + p.getMessage(), p); }
        @Override public void xmlListener(SCCT_XmlPackage p) { note("xml", p); }
        @Override public void configurationListener(SCCT_ConfigurationPackage p) { note("configuration", p); }
        @Override public void analogDataListener(SCCT_AnalogDataPackage p) { note("analog", p); }
        @Override public void digitalDataListener(SCCT_DigitalDataPackage p) { note("digital", p); }
        @Override public void locationListener(SCCT_LocationPackage p) { note("location", p); }
        @Override public void imageListener(SCCT_ImagePackage p) { note("image", p); }
        @Override public void fileListener(SCCT_FilePackage p) { note("file", p); }
        /**
         * Only the type is logged here, so got keeps the packages from the typed listeners rather
         * than being overwritten by this one.
         */
        @Override public void arrayListener(SCCT_2DArrayPackage p) { note("array " + p.getArrayType(), null); }
        @Override public void doubleArrayListener(SCCT_2DDoubleArray p) { note("double", p); }
        @Override public void floatArrayListener(SCCT_2DFloatArray p) { note("float", p); }
        @Override public void integerArrayListener(SCCT_2DIntegerArray p) { note("integer", p); }
        @Override public void shortArrayListener(SCCT_2DShortArray p) { note("short", p); }
        @Override public void longArrayListener(SCCT_2DLongArray p) { note("long", p); }
        @Override public void stringArrayListener(SCCT_2DStringArray p) { note("string", p); }
        @Override public void boolArrayListener(SCCT_2DBoolArray p) { note("bool", p); }
    }
}
