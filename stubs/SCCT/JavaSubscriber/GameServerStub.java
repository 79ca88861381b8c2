package SCCT.JavaSubscriber;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

/**
 * A plain stand-in for the game server, which can't be had. It listens on this machine, reads
 * every frame a subscriber sends (32-byte header, XOR-coded body, checksum), checks the Open's
 * API-Key and prints each frame decoded. It sends keep-alives (a binary Ack) and, one line a
 * package, what the operator types on standard input (type "help"), less what the subscriber did
 * not ask for: with sourceFilterEnabled in the Open only its selected sources, and analog data
 * and arrays cut by its filters, carrying their filterId. Settings: -Dport=8081,
 * -Dkeys=abc (comma-separated), -DkeepAlive=2 (seconds, 0 = none), -Dbind=127.0.0.1.
 */
public final class GameServerStub implements AutoCloseable
{
    static final String HELP = String.join("\n",
        "msg CODE TEXT                 message, e.g. msg 1 3500/42",
        "xml TEXT                      custom XML",
        "config DEVICE PRODUCT [CH,CH] [LINE,LINE]   configuration (channel: name or name:unit)",
        "analog 1,2,3;4,5,6            analog data: channels split by ';', samples by ','",
        "digital 1 0 1                 digital lines",
        "double|float|int|short|long|string|bool 1,2;3,4   array: rows split by ';', columns by ','",
        "location LAT LON ELE TEXT     location",
        "image FORMAT PATH [ATTR ..]   image read from a file (format 0 PNG, 1 JPEG, 2 BMP, 3 TIFF)",
        "file PATH [ATTR ..]           file",
        "frame XML                     any XML body as is, e.g. an AuthenticationFailure",
        "source ID TEXT | time yyyy-MM-dd HH:mm:ss.SSS | time now | keepalive SECONDS | kick | help");
    static final String[] ARRAYS = {"double", "float", "int", "short", "long", "string", "bool"};
    static final String[] CONTROLS = {"Close", "Ack", "Start", "Stop"};

    public final List<String> seen = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final List<String> keys;
    private final PrintStream log;
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
    private final AtomicInteger number = new AtomicInteger(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub keep-alive");
        t.setDaemon(true);
        return t;
    });
    private volatile Socket client;
    private ScheduledFuture<?> keepAliveTask;
    private int sourceId = 1;
    private String sourceText = "stub";
    private Long time;
    /** What the subscriber asked for: sourceFilterEnabled, its selected sources, its filters by the package type they cut. */
    private volatile boolean sourceFilter;
    private volatile List<String> selected = List.of();
    private final Map<Integer, Filter> filters = new ConcurrentHashMap<>();

    private record Filter(String query, short id) {}

    public GameServerStub(InetAddress bind, int port, List<String> keys, double keepAliveSecs, PrintStream log) throws IOException
    {
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.server = new ServerSocket(port, 5, bind);
        this.keys = keys;
        this.log = log;
        keepAlive(keepAliveSecs);
        Thread accept = new Thread(this::acceptLoop, "stub accept");
        accept.start();
    }

    public static void main(String[] args) throws IOException
    {
        GameServerStub stub = new GameServerStub(InetAddress.getByName(System.getProperty("bind", "127.0.0.1")),
            Integer.getInteger("port", 8081), Arrays.asList(System.getProperty("keys", "abc").split(",")),
            Double.parseDouble(System.getProperty("keepAlive", "2")), System.out);
        System.out.println("Stand-in game server on " + stub.server.getLocalSocketAddress() + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
        {
            try {
                if (!line.isBlank())
                    stub.send(line);
            } catch (Exception e) {
                System.out.println("?? " + e + " (type help)");
            }
        }
    }

    int port()
    {
        return server.getLocalPort();
    }

    /** Sends an Ack every secs seconds to the subscriber whose key was accepted; 0 stops it. */
    synchronized void keepAlive(double secs)
    {
        if (keepAliveTask != null)
            keepAliveTask.cancel(false);
        if (secs > 0)
            keepAliveTask = timer.scheduleAtFixedRate(() -> {
                Socket s = client;
                try {
                    if (s != null)
                        write(s, control(4));
                } catch (IOException ignored) {
                }
            }, (long) (secs * 1000), (long) (secs * 1000), TimeUnit.MILLISECONDS);
    }

    /** Sends one operator line; lines that only change a setting send nothing. */
    public synchronized void send(String line) throws IOException
    {
        byte[] frame = encode(line);
        if (frame != null)
            sendRaw(frame, line);
    }

    synchronized void sendRaw(byte[] frame, String what) throws IOException
    {
        Socket s = client;
        if (s == null)
            throw new IOException("no subscriber");
        write(s, frame);
        log.println("-> " + what);
    }

    private static void write(Socket s, byte[] frame) throws IOException
    {
        synchronized (s) {
            s.getOutputStream().write(frame);
            s.getOutputStream().flush();
        }
    }

    @Override
    public void close() throws IOException
    {
        timer.shutdownNow();
        server.close();
        Socket s = client;
        if (s != null)
            s.close();
    }

    private void event(String text)
    {
        seen.add(text);
        log.println("<- " + text);
    }

    private void acceptLoop()
    {
        while (!server.isClosed())
        {
            try {
                Socket s = server.accept();
                event("subscriber " + s.getRemoteSocketAddress());
                Thread t = new Thread(() -> readLoop(s), "stub reader");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket s)
    {
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true)
            {
                byte[] header = new byte[32];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header);
                int length = h.getInt(0), checksum = h.getInt(8);
                byte[] body = new byte[length];
                in.readFully(body);
                int sum = 0;
                byte key = (byte) length;
                for (int i = 0; i < length; i++)
                {
                    if (header[13] == 1)
                        body[i] ^= key++;
                    sum += body[i] & 0xFF;
                }
                if (sum != checksum)
                    event("bad checksum " + checksum + ", body sums to " + sum);
                else
                    received(s, header[12], body);
            }
        } catch (EOFException e) {
            event("subscriber left");
        } catch (IOException e) {
            event("subscriber lost: " + e.getMessage());
        } finally {
            if (client == s)
                client = null;
        }
    }

    private void received(Socket s, byte format, byte[] body) throws IOException
    {
        if (format != 1)
        {
            event(decodeBinary(ByteBuffer.wrap(body)));
            return;
        }
        String xml = new String(body, StandardCharsets.UTF_8);
        String type = XmlReader.getTagValue(xml, "packageType");
        if (type.equals("Open"))
        {
            StringBuilder sb = new StringBuilder("Open");
            for (String tag : new String[] {"API-Key", "timeout", "description", "dataFormat", "sourceFilterEnabled", "connectionId", "platform"})
                sb.append(' ').append(tag).append('=').append(XmlReader.getTagValue(xml, tag));
            boolean known = keys.contains(XmlReader.getTagValue(xml, "API-Key"));
            if (known)
            {
                client = s;
                sourceFilter = XmlReader.getTagValue(xml, "sourceFilterEnabled").equals("True");
                selected = List.of();
                filters.clear();
            }
            event(sb.toString());
            if (!known)
            {
                write(s, frame((byte) 1, xml("AuthenticationFailure", "<reason>Wrong Api-Key</reason>")));
                log.println("-> AuthenticationFailure");
            }
        }
        else if (type.equals("SelectedSourceList"))
        {
            String list = XmlReader.getTagValue(xml, "selectedSources").replace("</source><source>", ",").replaceAll("</?source>", "");
            selected = Arrays.asList(list.split(","));
            event("SelectedSourceList " + list);
        }
        else
            event(type + " " + xml);
    }

    private String decodeBinary(ByteBuffer b)
    {
        short type = b.getShort();
        String when = String.format(" (#%d, %04d-%02d-%02d %02d:%02d:%02d.%03d)", b.getInt(), b.getShort(), b.get(), b.get(), b.get(), b.get(), b.get(), b.getShort());
        if (type >= 3 && type <= 6)
            return CONTROLS[type - 3] + when;
        b.position(20);
        b.getInt();
        readString(b);
        switch (type)
        {
            case 11:
                return "Message code=" + b.getInt() + " text=" + rest(b) + when;
            case 23:
                return "CustomXMLData " + rest(b) + when;
            case 10:
                String where = readString(b);
                return "Location " + b.getDouble() + " " + b.getDouble() + " " + b.getDouble() + " " + where + when;
            case 24:
                return "Image format=" + b.get() + " description=" + readString(b) + " bytes=" + readBytes(b).length + " attributes=" + readStrings(b) + when;
            case 25:
                String md5 = readString(b), name = readString(b);
                return "File name=" + name + " md5=" + md5 + " bytes=" + readBytes(b).length + " attributes=" + readStrings(b) + when;
            case 29:
                int target = b.getInt();
                Filter f = new Filter(readString(b), b.getShort());
                // kept by the type of the packages it cuts: 8 analog data (13), 1-7 the arrays (15-21)
                filters.put(target == 8 ? 13 : target + 14, f);
                return "Filter target=" + target + " query=" + f.query() + " id=" + f.id() + when;
            default:
                if (type < 15 || type > 22)
                    return "type " + type + ", " + b.limit() + " bytes" + when;
                // The client writes array codes 16-22 and reads 15-21, so the values go out as hex
                int rows = b.getInt(), cols = b.getInt();
                byte[] values = new byte[b.remaining()];
                b.get(values);
                return "Array code=" + type + " " + rows + "x" + cols + " " + String.format("%0" + values.length * 2 + "x", new BigInteger(1, values)) + when;
        }
    }

    private static String rest(ByteBuffer b)
    {
        return new String(b.array(), b.position(), b.remaining(), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(ByteBuffer b)
    {
        byte[] bytes = new byte[b.getInt()];
        b.get(bytes);
        return bytes;
    }

    private static String readString(ByteBuffer b)
    {
        return new String(readBytes(b), StandardCharsets.UTF_8);
    }

    private static List<String> readStrings(ByteBuffer b)
    {
        String[] strings = new String[b.get()];
        for (int i = 0; i < strings.length; i++)
            strings[i] = readString(b);
        return Arrays.asList(strings);
    }

    /** The frame for one operator line, or null for a line that changes a setting or a package the subscriber did not ask for. */
    byte[] encode(String line) throws IOException
    {
        String[] w = line.trim().split("\\s+", 2);
        String cmd = w[0], rest = w.length > 1 ? w[1] : "";
        String[] a = rest.split("\\s+");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d;
        switch (cmd)
        {
            case "msg":
                d = body(11, bytes);
                String[] m = rest.split(" ", 2);
                d.writeInt(Integer.parseInt(m[0]));
                d.write((m.length > 1 ? m[1] : "").getBytes(StandardCharsets.UTF_8));
                break;
            case "xml":
                body(23, bytes).write(rest.getBytes(StandardCharsets.UTF_8));
                break;
            case "config":
                StringBuilder x = new StringBuilder(source()).append("<location><lat>0</lat><lon>0</lon><ele>0</ele><description></description></location>");
                x.append("<device>").append(a[0]).append("</device><productType>").append(a[1]).append("</productType><channelsConfiguration>");
                String[] chs = a.length > 2 ? a[2].split(",") : new String[0];
                for (int i = 0; i < chs.length; i++)
                {
                    String[] c = chs[i].split(":", 2);
                    x.append("<channel n=\"").append(i).append("\"><description>").append(c[0]).append("</description><units>").append(c.length > 1 ? c[1] : "")
                        .append("</units><direction>Input</direction><samplingRate>1</samplingRate><minValue>0</minValue><maxValue>100</maxValue></channel>");
                }
                x.append("</channelsConfiguration><digitalLinesConfiguration>");
                String[] lines = a.length > 3 ? a[3].split(",") : new String[0];
                for (int i = 0; i < lines.length; i++)
                    x.append("<line n=\"").append(i).append("\"><description>").append(lines[i]).append("</description><direction>Input</direction></line>");
                return held(7) ? null : frame((byte) 1, xml("Configuration", x.append("</digitalLinesConfiguration>").toString()));
            case "analog":
                d = body(13, bytes);
                String[][] channels = cut(table(rest), 13);
                d.writeInt(channels.length);
                d.writeInt(channels.length > 0 ? channels[0].length : 0);
                for (String[] channel : channels)
                    for (String v : channel)
                        d.writeDouble(Double.parseDouble(v));
                break;
            case "digital":
                d = body(14, bytes);
                d.writeInt(a.length);
                for (String v : a)
                    d.writeByte(Integer.parseInt(v) != 0 ? 1 : 0);
                break;
            case "location":
                d = body(10, bytes);
                String[] l = rest.split("\\s+", 4);
                writeString(d, l.length > 3 ? l[3] : "");
                for (int i = 0; i < 3; i++)
                    d.writeDouble(Double.parseDouble(l[i]));
                break;
            case "image":
                d = body(24, bytes);
                d.writeByte(Integer.parseInt(a[0]));
                writeString(d, Path.of(a[1]).getFileName().toString());
                writeBytes(d, Files.readAllBytes(Path.of(a[1])));
                writeStrings(d, Arrays.copyOfRange(a, 2, a.length));
                break;
            case "file":
                d = body(25, bytes);
                byte[] content = Files.readAllBytes(Path.of(a[0]));
                try {
                    writeString(d, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IOException(e);
                }
                writeString(d, Path.of(a[0]).getFileName().toString());
                writeBytes(d, content);
                writeStrings(d, Arrays.copyOfRange(a, 1, a.length));
                break;
            case "frame":
                return frame((byte) 1, rest.getBytes(StandardCharsets.UTF_8));
            case "source":
                String[] s = rest.split("\\s+", 2);
                sourceId = Integer.parseInt(s[0]);
                sourceText = s.length > 1 ? s[1] : "";
                return null;
            case "time":
                try {
                    time = rest.equals("now") ? null : stamp.parse(rest).getTime();
                } catch (java.text.ParseException e) {
                    throw new IOException(e);
                }
                return null;
            case "keepalive":
                keepAlive(Double.parseDouble(rest));
                return null;
            case "kick":
                Socket c = client;
                if (c != null)
                    c.close();
                return null;
            case "help":
                log.println(HELP);
                return null;
            default:
                int code = Arrays.asList(ARRAYS).indexOf(cmd);
                if (code < 0)
                    throw new IOException("unknown command " + cmd);
                // The reader's array codes: 15 double ... 21 bool
                d = body(15 + code, bytes);
                String[][] t = cut(table(rest), 15 + code);
                d.writeInt(t.length);
                d.writeInt(t.length > 0 ? t[0].length : 0);
                for (String[] row : t)
                    for (String v : row)
                        switch (code)
                        {
                            case 0: d.writeDouble(Double.parseDouble(v)); break;
                            case 1: d.writeFloat(Float.parseFloat(v)); break;
                            case 2: d.writeInt(Integer.parseInt(v)); break;
                            case 3: d.writeShort(Short.parseShort(v)); break;
                            case 4: d.writeLong(Long.parseLong(v)); break;
                            case 5: writeString(d, v); break;
                            default: d.writeByte(v.equals("1") || v.equals("true") ? 1 : 0);
                        }
        }
        byte[] body = bytes.toByteArray();
        return held(ByteBuffer.wrap(body).getShort()) ? null : frame((byte) 3, body);
    }

    /** Whether the subscriber left out this package's source: by its selected sources, or for analog data by its filter's sources. */
    private boolean held(int type)
    {
        Filter f = filters.get(type);
        boolean held = sourceFilter && !selected.contains(String.valueOf(sourceId)) || type == 13 && f != null && !names(f.query().split("//")[1], sourceId);
        if (held)
            log.println("-- held back: the subscriber did not ask for source " + sourceId);
        return held;
    }

    /** The rows and columns (arrays: "rows;columns") or channels (analog data: "channels//sources") that the filter for this type names. */
    private String[][] cut(String[][] t, int type)
    {
        Filter f = filters.get(type);
        if (f == null)
            return t;
        String[] q = type == 13 ? new String[] {f.query().split("//")[0], "all"} : f.query().split(";");
        return IntStream.range(0, t.length).filter(r -> names(q[0], r))
            .mapToObj(r -> IntStream.range(0, t[r].length).filter(c -> names(q[1], c)).mapToObj(c -> t[r][c]).toArray(String[]::new)).toArray(String[][]::new);
    }

    /** Whether a part of a filter's query ("all", "a-b" or "a,b,c") names n. */
    private static boolean names(String part, int n)
    {
        String[] range = part.split("-");
        if (range.length == 2)
            return n >= Integer.parseInt(range[0]) && n <= Integer.parseInt(range[1]);
        return part.equals("all") || Arrays.asList(part.split(",")).contains(String.valueOf(n));
    }

    private static String[][] table(String text)
    {
        if (text.isEmpty())
            return new String[0][];
        String[] rows = text.split(";");
        String[][] t = new String[rows.length][];
        for (int i = 0; i < rows.length; i++)
            t[i] = rows[i].trim().split(",");
        return t;
    }

    private Calendar now()
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (time != null)
            c.setTimeInMillis(time);
        return c;
    }

    /** A control package: the 20-byte binary header alone, e.g. 4 Ack. */
    private byte[] control(int type) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        header(type, new DataOutputStream(bytes));
        return frame((byte) 3, bytes.toByteArray());
    }

    /** The 20-byte binary header as the client reads it, then the source id and description. */
    private DataOutputStream body(int type, ByteArrayOutputStream bytes) throws IOException
    {
        DataOutputStream d = new DataOutputStream(bytes);
        header(type, d);
        d.writeInt(sourceId);
        writeString(d, sourceText);
        return d;
    }

    private void header(int type, DataOutputStream d) throws IOException
    {
        Calendar c = now();
        d.writeShort(type);
        d.writeInt(number.getAndIncrement());
        d.writeShort(c.get(Calendar.YEAR));
        for (int field : new int[] {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND})
            d.writeByte(c.get(field) + (field == Calendar.MONTH ? 1 : 0));
        d.writeShort(c.get(Calendar.MILLISECOND));
        // the filterId of the subscriber's filter for this type, where the client reads it
        Filter f = filters.get(type);
        d.writeShort(f == null ? 0 : f.id());
        d.write(new byte[3]);
    }

    private String source()
    {
        return "<source><id>" + sourceId + "</id><description>" + sourceText + "</description></source>";
    }

    private synchronized byte[] xml(String type, String inner)
    {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?><package packageNumber=\"" + number.getAndIncrement()
            + "\"><packageType>" + type + "</packageType><timeStamp>" + stamp.format(now().getTime()) + "</timeStamp>" + inner + "</package>")
            .getBytes(StandardCharsets.UTF_8);
    }

    private static void writeBytes(DataOutputStream d, byte[] b) throws IOException
    {
        d.writeInt(b.length);
        d.write(b);
    }

    private static void writeString(DataOutputStream d, String s) throws IOException
    {
        writeBytes(d, s.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeStrings(DataOutputStream d, String[] s) throws IOException
    {
        d.writeByte(s.length);
        for (String one : s)
            writeString(d, one);
    }

    /** 32-byte header (length, number, format, XOR flag 1), then the body, XOR-coded and checksummed as the client codes its own. */
    byte[] frame(byte format, byte[] body)
    {
        ByteBuffer f = ByteBuffer.allocate(32 + body.length);
        f.putInt(body.length).putInt(number.get() - 1).putInt(0).put(format).put((byte) 1);
        f.position(32);
        f.put(body);
        return SCCT_AbstractPackage.encodeBuffer(f);
    }
}
