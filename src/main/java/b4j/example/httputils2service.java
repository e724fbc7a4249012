/*
 * Sends the jobs' requests off the FX thread with one shared client. A 2xx reply sets the job's
 * _success and keeps the reply text; then "jobdone" is raised on the FX thread.
 */
package b4j.example;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import javafx.application.Platform;

public class httputils2service {
public static HttpClient _client = null;
public static String  _process_globals() throws Exception{
_client = HttpClient.newHttpClient();
return "";
}
public static String  _submitjob(final httpjob _job,HttpRequest _request) throws Exception{
_client.sendAsync(_request,HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).whenComplete((_response, _error) -> {
// an I/O error or a status outside 200-299 leaves _success false
_job._success = _error == null && _response.statusCode() / 100 == 2;
if (_job._success) {
_job._reply = _response.body();
}
Platform.runLater(() -> _job._ba.raiseEvent(_job._target,"jobdone",_job));
});
return "";
}
}
