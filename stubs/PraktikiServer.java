// Stand-in for the praktiki server (praktikiServer.exe, which can't be had here). It answers the XML
// that postData.sendPostRequest posts, from a data model held in memory and seeded from
// stubs/praktiki-data.txt. Start: java -cp target/classes PraktikiServer [port [data file]]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class PraktikiServer {
    private static final String ERROR = "<praktiki><response type=\"error\"/></praktiki>";

    static class User {
        String id, username, pass, name, surname, type;
    }

    static class Task {
        String id, project, number, title, holder, predecessors, descr;
        int start, days, complete;
    }

    private final Map<String, String> types = new LinkedHashMap<String, String>();
    private final List<User> users = new ArrayList<User>();
    private final Map<String, String[]> projects = new LinkedHashMap<String, String[]>();
    private final List<Task> tasks = new ArrayList<Task>();
    // auth code handed out at login -> the user's id
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Random random = new Random();
    // day 0 of the data file
    private final long started = System.currentTimeMillis();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/praktiki-data.txt");
        System.out.println("praktiki server stand-in: http://127.0.0.1:" + server.getAddress().getPort()
                + "/praktiki/praktikiServer.exe");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        final PraktikiServer model = new PraktikiServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("type")) {
                model.types.put(f[1], f[2]);
            } else if (f[0].equals("user")) {
                User u = new User();
                u.id = f[1]; u.username = f[2]; u.pass = f[3]; u.name = f[4]; u.surname = f[5]; u.type = f[6];
                model.users.add(u);
            } else if (f[0].equals("project")) {
                model.projects.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("task")) {
                Task t = new Task();
                t.id = f[1]; t.project = f[2]; t.number = f[3]; t.title = f[4];
                t.start = Integer.parseInt(f[5]); t.days = Integer.parseInt(f[6]); t.complete = Integer.parseInt(f[7]);
                t.holder = f[8].equals("-") ? null : f[8];
                t.predecessors = f[9].equals("-") ? "" : f[9];
                t.descr = f[10];
                model.tasks.add(t);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String answer;
            try {
                answer = model.answer(new String(readAll(exchange.getRequestBody()), Charset.defaultCharset()));
            } catch (Exception e) {
                answer = ERROR;
            }
            byte[] out = answer.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // one request, as sendPostRequest posts it: XML=<praktiki><request type='…' auth='…'>…</request></praktiki>
    String answer(String body) throws Exception {
        String xml = body.startsWith("XML=") ? body.substring(4) : body;
        Element req = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("request").item(0);
        String type = req.getAttribute("type");
        if (type.equals("LOGIN")) {
            User u = userByName(urlDecode(text(req, "username")));
            if (u == null || !u.pass.equals(urlDecode(text(req, "password"))))
                return ERROR;
            String auth = Integer.toHexString(random.nextInt() | 0x10000000);
            sessions.put(auth, u.id);
            return response("LOGIN\" auth=\"" + auth, "<user><id>" + u.id + "</id></user>");
        }
        if (!sessions.containsKey(req.getAttribute("auth")))
            return "Auth error occured!!!";
        if (type.equals("USER BY ID")) {
            User u = userById(text(req, "id"));
            return u == null ? ERROR : response(type, "<user>" + field("ID", u.id) + field("USERNAME", u.username)
                    + field("PASS", u.pass) + field("NAME", u.name) + field("SURNAME", u.surname)
                    + field("IDDESCR", u.type) + field("DESCR", types.get(u.type)) + "</user>");
        }
        if (type.equals("TYPES LIST")) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : types.entrySet())
                sb.append("<emptype>").append(field("ID", e.getKey())).append(field("DESCR", e.getValue())).append("</emptype>");
            return response(type, sb.toString());
        }
        if (type.equals("GET ASSIGNMENTS") || type.equals("GET TASKS")) {
            String holder = type.equals("GET TASKS") ? null : text(req, "id");
            StringBuilder sb = new StringBuilder();
            for (Task t : tasks)
                if (holder == null ? t.holder == null : holder.equals(t.holder))
                    sb.append("<task>").append(field("ID", t.id))
                            .append(field("TASK_DATE", day(t.start, "dd/MM/yyyy 09:00:00")))
                            .append(field("DESCR", t.title)).append(field("LONGDESCR", t.descr)).append("</task>");
            return response(type, sb.toString());
        }
        if (type.equals("ASSIGN TASK")) {
            for (Task t : tasks)
                if (t.id.equals(text(req, "taskID")) && t.holder == null && userById(text(req, "userID")) != null) {
                    t.holder = text(req, "userID");
                    return response("done", "");
                }
            return ERROR;
        }
        if (type.equals("UPDATE USER")) {
            User u = userById(text(req, "id"));
            String username = text(req, "username");
            User other = userByName(username);
            if (u == null || username.length() == 0 || (other != null && other != u)
                    || !types.containsKey(text(req, "emp_type")))
                return ERROR;
            u.username = username; u.pass = text(req, "pass"); u.name = text(req, "name");
            u.surname = text(req, "surname"); u.type = text(req, "emp_type");
            return "<praktiki><response type=\"done\"/></praktiki>";
        }
        if (type.equals("PROJECTS LIST") || type.equals("ASSIGNED PROJECTS") || type.equals("UNASSIGNED PROJECTS")) {
            String user = text(req, "id");
            StringBuilder sb = new StringBuilder("<projects>");
            for (Map.Entry<String, String[]> p : projects.entrySet()) {
                boolean assigned = false;
                int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
                StringBuilder pt = new StringBuilder("<tasks>");
                for (Task t : tasks) {
                    if (!t.project.equals(p.getKey()))
                        continue;
                    assigned |= t.holder != null && t.holder.equals(user);
                    start = Math.min(start, t.start);
                    end = Math.max(end, t.start + t.days);
                    pt.append("<task>").append(field("ID", t.number)).append(field("TITLE", t.title))
                            .append(field("START_DATE", day(t.start, "d/M/yyyy")))
                            .append(field("END_DATE", day(t.start + t.days, "d/M/yyyy")))
                            .append(field("DURATION", "" + t.days)).append(field("DESCRIPTION", t.descr))
                            .append(field("COMPLETE", "" + t.complete)).append("<users>");
                    if (t.holder != null)
                        pt.append("<user>").append(field("ID", t.holder))
                                .append(field("USERNAME", userById(t.holder).username)).append("</user>");
                    pt.append("</users><predecessors>");
                    for (String pre : t.predecessors.split(","))
                        if (pre.length() > 0)
                            pt.append(field("ID", pre));
                    pt.append("</predecessors></task>");
                }
                if (type.equals("PROJECTS LIST") || assigned == type.equals("ASSIGNED PROJECTS"))
                    sb.append("<project>").append(field("ID", p.getKey())).append(field("TITLE", p.getValue()[0]))
                            .append(field("DURATION", "" + (end - start))).append(field("START_DATE", day(start, "d/M/yyyy")))
                            .append(field("END_DATE", day(end, "d/M/yyyy"))).append(field("DESCRIPTION", p.getValue()[1]))
                            .append(pt).append("</tasks></project>");
            }
            return response(type, sb.append("</projects>").toString());
        }
        return ERROR;
    }

    private User userById(String id) {
        for (User u : users)
            if (u.id.equals(id))
                return u;
        return null;
    }

    private User userByName(String name) {
        for (User u : users)
            if (u.username.equals(name))
                return u;
        return null;
    }

    // the text of the request's field of that name; null where it has none
    private static String text(Element req, String name) {
        return req.getElementsByTagName(name).getLength() == 0 ? null : req.getElementsByTagName(name).item(0).getTextContent();
    }

    private static String response(String type, String content) {
        return "<praktiki><response type=\"" + type + "\">" + content + "</response></praktiki>";
    }

    // a value as UsersStruct.decodeURL reads it: a space as '+', a Greek letter as %XX of its ISO-8859-7 byte
    private static String field(String name, String value) {
        StringBuilder sb = new StringBuilder("<" + name + ">");
        for (char c : value.toCharArray()) {
            if (c == ' ')
                sb.append('+');
            else if ((c >= '\u0391' && c <= '\u03A9') || (c >= '\u03B1' && c <= '\u03C9'))
                sb.append('%').append(Integer.toHexString(c - 720).toUpperCase());
            else if (c == '&' || c == '<' || c == '>')
                sb.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : "&gt;");
            else
                sb.append(c);
        }
        return sb.append("</").append(name).append(">").toString();
    }

    // postData.URLencode's %XX, a Greek letter shifted to its ISO-8859-7 byte, and '+' for a space
    private static String urlDecode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '%') {
                int b = Integer.parseInt(s.substring(i + 1, i + 3), 16);
                sb.append((char) (b >= 0xC1 ? b + 720 : b));
                i += 2;
            } else if (s.charAt(i) == '+')
                sb.append(' ');
            else
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    private String day(int offset, String format) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(started);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(format).format(c.getTime());
    }
}
