/*
 * Stand-in for the outside message server that envoy.ini's Server= names. For each POST it prints
 * the api_key and the body; it answers 200 for a non-empty key and a body with message.text and a
 * numeric message.duration, else 400. Port from the first argument or -Dport, default 8080.
 */
package messageserver;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class server {
public static HttpServer _start(int _port) throws Exception{
HttpServer _server = HttpServer.create(new InetSocketAddress("localhost",_port),0);
_server.createContext("/",_exchange -> {
String _key = "";
for (String _pair : String.valueOf(_exchange.getRequestURI().getRawQuery()).split("&")) {
if (_pair.startsWith("api_key=")) _key = URLDecoder.decode(_pair.substring(8),StandardCharsets.UTF_8);
}
String _body = new String(_exchange.getRequestBody().readAllBytes(),StandardCharsets.UTF_8);
System.out.println("api_key=" + _key + "\n" + _body);
int _status = 400;
try {
JSONObject _message = new JSONObject(_body).getJSONObject("message");
if (_message.get("text") instanceof String && _message.get("duration") instanceof Number && !_key.isEmpty()) _status = 200;
} catch (Exception _error) {
}
_exchange.sendResponseHeaders(_status,-1);
_exchange.close();
});
_server.start();
return _server;
}
public static void main(String[] args) throws Exception{
_start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port","8080")));
}
}
