/*
 * One HTTP job: _poststring starts a POST through httputils2service, which sets _success and the
 * reply and then raises "jobdone" with this job through the job's ba.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

public class httpjob {
public BA _ba = null;
public String _jobname = "";
public Object _target = null;
public boolean _success = false;
public String _reply = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
this._ba = _ba;
this._jobname = _name;
this._target = _target;
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
HttpRequest _request = HttpRequest.newBuilder(URI.create(_link)).header("Content-Type","application/json")
		.POST(HttpRequest.BodyPublishers.ofString(_text,StandardCharsets.UTF_8)).build();
httputils2service._submitjob(this,_request);
return "";
}
public String  _release() throws Exception{
_reply = null;
return "";
}
}
