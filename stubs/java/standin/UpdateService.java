/*
 * Answers every request on the update path, whatever its method. It scans the form body for parm
 * fields, and a later one overrides an earlier one. The versioncode in parm is compared as a
 * string with the one in update.properties. A JSON parse failure or a missing versioncode key
 * makes the answer -1.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the app's update server (a small working replacement). It answers POST
 * .../zz_DustControl/appUpload with the form field parm={"versioncode":"..."}: -1 when parm is
 * missing or unreadable, {"code":1,"data":{versionname,message,downloadurl}} when the versioncode
 * differs from the latest of update.properties, else {"code":0}. The app's fixed URLs reach it as
 * the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port).
 */
public class UpdateService {
    private final HttpServer server;

    public UpdateService(int port, Properties latest) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/zz_DustControl/appUpload", exchange -> answer(exchange, latest));
        server.start();
    }

    public static Properties latest() throws IOException {
        Properties latest = new Properties();
        try (Reader reader = new InputStreamReader(
                UpdateService.class.getResourceAsStream("/update.properties"), StandardCharsets.UTF_8)) {
            latest.load(reader);
        }
        return latest;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Properties latest) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = "-1";
        for (String field : form.split("&")) {
            if (field.startsWith("parm=")) {
                try {
                    JsonObject parm = JsonParser.parseString(URLDecoder.decode(field.substring(5), "UTF-8"))
                            .getAsJsonObject();
                    answer = parm.get("versioncode").getAsString().equals(latest.getProperty("versioncode"))
                            ? "{\"code\":0}" : newVersion(latest);
                } catch (RuntimeException e) {
                    answer = "-1";
                }
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String newVersion(Properties latest) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"versionname", "message", "downloadurl"}) {
            data.addProperty(key, latest.getProperty(key));
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.add("data", data);
        return result.toString();
    }

    public static void main(String[] args) throws IOException {
        new UpdateService(Integer.parseInt(args[0]), latest());
        System.out.println("update service stand-in on port " + args[0]);
    }
}
