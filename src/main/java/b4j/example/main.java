/*
 * A JavaFX desktop window that posts a short text message with a display duration to an HTTP
 * endpoint, keeping its settings in an INI file in the application directory. At start-up,
 * _appstart loads the layout, creates default settings if none exist, reads them into the shared
 * map _m and fills both combo boxes. _btnsend_click builds a JSON body from the chosen radio
 * option, caps it at 65 characters, posts it with the selected key as a query parameter, then
 * writes a new key into the first blank ApiKey slot. _jobdone reports a finished job. All state
 * lives in static fields that _process_globals sets up, and initializeProcessGlobals runs that
 * once before _appstart.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application{

	public static main mostCurrent = new main();
	public static BA ba = new FxBA("b4j.example", "b4j.example.main", null);
	static {
		// Registers this class's subs with ba, so the events that are raised by name, such as
		// "appstart" in start, can reach them.
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
		}
	}
	public static void main(String[] args) {
		launch(args);
	}
	public void start (final Stage primaryStage) {
	try {
		// Turns off LCD subpixel text in the Prism renderer; it is set before the form is created
		// so that it applies to the window.
		System.setProperty("prism.lcdtext", "false");
		FxBA.application = this;
		Common.setDensity(Screen.getPrimary().getDpi());
		Common.LogDebug("Program started.");

	// The widget and settings fields are null until this runs, so it must come before the appstart
	// event.
	initializeProcessGlobals();
    final Form f = new Form();
     f.initWithStage(ba, primaryStage, 600, 400);
	
    ba.raiseEvent(null, "appstart", f, (String[])this.getParameters().getRaw().toArray(new String[0]));
	} catch (Throwable e) {
		BA.printException(e, true);
		System.exit(1);
	}
	}
	public static boolean _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static Class<?> getObject() {
		return main.class;
	}
	private static boolean processGlobalsRun;
	/**
	 * The flag keeps repeated calls from resetting the fields; checked exceptions are rethrown
	 * unchecked.
	 */
	public static void initializeProcessGlobals() {
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				_process_globals();
				httputils2service._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	public static Common __c = null;
	public static JFX _fx = null;
public static Form _mainform = null;
public static ButtonWrapper _btnsend = null;
public static ComboBoxWrapper _comboapikey = null;
public static ComboBoxWrapper _comboduration = null;
public static LabelWrapper _lblapikey = null;
public static LabelWrapper _lblduration = null;
public static LabelWrapper _lblmessage = null;
public static LabelWrapper _lblname = null;
public static LabelWrapper _lblseconds = null;
public static ButtonWrapper.RadioButtonWrapper _radiomessage = null;
public static ButtonWrapper.RadioButtonWrapper _radiostandard = null;
public static ButtonWrapper.RadioButtonWrapper _radiourgent = null;
public static TextInputControlWrapper.TextFieldWrapper _txtmessage = null;
public static TextInputControlWrapper.TextFieldWrapper _txtname = null;
public static String _sserver = "";
public static String _smessage1 = "";
public static String _smessage2 = "";
public static Map _m = null;
public static httputils2service _httputils2service = null;
public static String  _appstart(Form _form,String[] _args) throws Exception{
List _lines = new List();
_mainform = _form;
_mainform.getRootPane().LoadLayout(ba,"Main");
_mainform.Show();
// The folder and its Envoy subfolder are created one level at a time, each only if missing.
if (Common.File.Exists("C:\\ACME_APPS","")==Common.False) { 
Common.File.MakeDir("C:\\","ACME_APPS");};
if (Common.File.Exists("C:\\ACME_APPS\\Envoy","")==Common.False) { 
Common.File.MakeDir("C:\\","ACME_APPS\\Envoy");};
// Writes an empty piclock.dat on every start, replacing any earlier content.
Common.File.WriteString("C:\\ACME_APPS\\Envoy","piclock.dat","");
// create a default settings file on first run
if (Common.File.Exists(Common.File.getDirApp(),"envoy.ini")==Common.False) { 
// The nine blank ApiKey slots are what _saveapikey fills later, one per new key.
_lines.Initialize();
_lines.Add((Object)("[settings]"));
_lines.Add((Object)("EnvoyDirectory=\\ACME_APPS\\Envoy\\"));
_lines.Add((Object)("[Envoy]"));
_lines.Add((Object)("Server=https://messages.example/api/envoy"));
_lines.Add((Object)("ApiKey1="));
_lines.Add((Object)("ApiKey2="));
_lines.Add((Object)("ApiKey3="));
_lines.Add((Object)("ApiKey4="));
_lines.Add((Object)("ApiKey5="));
_lines.Add((Object)("ApiKey6="));
_lines.Add((Object)("ApiKey7="));
_lines.Add((Object)("ApiKey8="));
_lines.Add((Object)("ApiKey9="));
_lines.Add((Object)("Message1=Please come to the surgery"));
_lines.Add((Object)("Message2=Please come to the surgery immediately"));
_lines.Add((Object)("Duration=10"));
Common.File.WriteList(Common.File.getDirApp(),"envoy.ini",_lines);
 };
// _m is the in-memory copy that _fillcombo, _doeskeyexist and the message fields read; it is
// refreshed only by _saveapikey.
_m = Common.File.ReadMap(Common.File.getDirApp(),"envoy.ini");
_fillcombo();
_smessage1 = BA.ObjectToString(_m.Get("Message1"));
_smessage2 = BA.ObjectToString(_m.Get("Message2"));
String _sduration = BA.ObjectToString(_m.Get("Duration"));
_sserver = BA.ObjectToString(_m.Get("Server"));
_comboduration.getItems().AddAll(Common.ArrayToList(new String[]{"10","15","20","25","30","45"}));
// The duration read from the file is shown even if it is not one of the listed choices.
_comboduration.setValue(_sduration);
return "";
}
public static String  _btnsend_click() throws Exception{
httpjob _job = new httpjob();
String _scmessage = "";
String _skey = "";
int _duration = 0;
// The checks run in order, so a later selected button would win; with none selected, _scmessage
// stays empty. The "\\n" in Java source is a backslash and n, a JSON newline escape; only typed
// text is escaped, not the stored messages.
if (_radiostandard.getSelected()) { 
_scmessage = jsonEscape(_txtname.getText())+"\\n"+_smessage1;
}
if (_radiourgent.getSelected()) { 
_scmessage = jsonEscape(_txtname.getText())+"\\n"+_smessage2;
}
if (_radiomessage.getSelected()) { 
_scmessage = jsonEscape(_txtname.getText())+"\\n"+jsonEscape(_txtmessage.getText());
}
// For example, a 70-character body is cut to its first 65 characters.
if (_scmessage.length()>65) { 
_scmessage = _scmessage.substring(0,65);
// a cut escape sequence would leave a lone backslash before the closing quote
int _slashes = 0;
// Counts the trailing backslashes. With "ab\" it counts 1, which is odd, so the lone backslash is
// dropped; with "ab\\" it counts 2, a complete escape, which is kept.
while (_slashes < _scmessage.length() && _scmessage.charAt(_scmessage.length() - 1 - _slashes) == '\\') {
_slashes++;
}
if (_slashes % 2 == 1) {
_scmessage = _scmessage.substring(0, _scmessage.length() - 1);
}
 };
// The key is checked first. The message check reads the text field, which the standard and urgent
// buttons fill, so only an empty custom message is rejected.
if (_comboapikey.getValue() == null || _comboapikey.getValue().equals("")) { 
_fx.Msgbox(_mainform,"Select or Enter an Api Key","Envoy");
}else if ((_txtmessage.getText()).equals("")) { 
_fx.Msgbox(_mainform,"Select or Enter a Message","Envoy");
}else {
_skey = BA.ObjectToString(_comboapikey.getValue());
_duration = (int)(BA.ObjectToNumber(_comboduration.getValue()));
if ((_skey).equals("") == false) { 
_job._initialize(ba,"",main.getObject());
String _json = "{ \"message\": {\"text\": \""+_scmessage+"\", \"duration\":"+BA.NumberToString(_duration)+"} }";
// The key is URL-encoded as UTF-8, so characters such as & or spaces stay inside the api_key
// parameter.
_job._poststring(_sserver+"?api_key="+java.net.URLEncoder.encode(_skey,"UTF-8"),_json);
// Runs as soon as the post is started, whatever its result.
_saveapikey(_skey);
 };
 };
return "";
}
// escapes backslashes and quotes so typed text stays inside the JSON string
private static String jsonEscape(String _text) {
// Backslashes are doubled before quotes are escaped; in the other order, the backslash added
// before each quote would be doubled too. Example: a"b becomes a\"b.
return _text.replace("\\", "\\\\").replace("\"", "\\\"");
}
public static String  _radiomessage_selectedchange(boolean _selected) throws Exception{
_txtmessage.setText("");
return "";
}
public static String  _radiostandard_selectedchange(boolean _selected) throws Exception{
_txtmessage.setText(_smessage1);
return "";
}
public static String  _radiourgent_selectedchange(boolean _selected) throws Exception{
_txtmessage.setText(_smessage2);
return "";
}
/**
 * Looks through slots ApiKey1 to ApiKey9 and returns true at the first slot whose value equals the
 * key.
 */
public static boolean  _doeskeyexist(String _skey) throws Exception{
int _i = 0;
for (_i = 1;_i <= 9;_i++) {
if (_m.Get("ApiKey"+BA.NumberToString(_i)).equals(_skey)) { 
return Common.True;
 };
 }
return Common.False;
}
public static String  _fillcombo() throws Exception{
int _i = 0;
String _skey = "";
_comboapikey.getItems().Clear();
// Rebuilds the list from scratch, so repeat calls do not duplicate entries.
for (_i = 1;_i <= 9;_i++) {
_skey = BA.ObjectToString(_m.Get("ApiKey"+BA.NumberToString(_i)));
// unused slots are blank
if ((_skey).equals("") == false) { 
_comboapikey.getItems().Add(_skey);
 };
 }
return "";
}
public static String  _jobdone(final httpjob _job) throws Exception{
// _success tells whether the post got through; the job is released on either outcome.
if (_job._success) { 
_fx.Msgbox(_mainform,"Message Sent","Envoy");
 }else {
_fx.Msgbox(_mainform,"Failed to Send","Envoy");
 };
_job._release();
return "";
}
public static String  _process_globals() throws Exception{
_fx = new JFX();
_mainform = new Form();
_btnsend = new ButtonWrapper();
_comboapikey = new ComboBoxWrapper();
_comboduration = new ComboBoxWrapper();
_lblapikey = new LabelWrapper();
_lblduration = new LabelWrapper();
_lblmessage = new LabelWrapper();
_lblname = new LabelWrapper();
_lblseconds = new LabelWrapper();
_radiomessage = new ButtonWrapper.RadioButtonWrapper();
_radiostandard = new ButtonWrapper.RadioButtonWrapper();
_radiourgent = new ButtonWrapper.RadioButtonWrapper();
_txtmessage = new TextInputControlWrapper.TextFieldWrapper();
_txtname = new TextInputControlWrapper.TextFieldWrapper();
_sserver = "";
_smessage1 = "";
_smessage2 = "";
_m = new Map();
return "";
}
public static String  _saveapikey(String _skey) throws Exception{
String _sfile = "";
Regex.MatcherWrapper _matcher = null;
// Keys already in a slot are skipped, so the same key is never stored twice.
if (_doeskeyexist(_skey)==Common.False) { 
_sfile = Common.File.ReadString(Common.File.getDirApp(),"envoy.ini");
// multiline, so ^ and $ match at each line; finds the first empty ApiKey slot
_matcher = Common.Regex.Matcher2("^ApiKey[0-9]=$",java.util.regex.Pattern.MULTILINE,_sfile);
if (_matcher.Find()) {
// Appends the key after the first blank slot's "ApiKeyN=". For example, "ApiKey3=" becomes
// "ApiKey3=abc". If no slot is blank, the file stays unchanged and the key is not saved.
_sfile = _sfile.replace(_matcher.getMatch(),_matcher.getMatch()+_skey);
Common.File.WriteString(Common.File.getDirApp(),"envoy.ini",_sfile);
// Re-reads the file so that _m, and with it _doeskeyexist and the key list, sees the new key.
_m = Common.File.ReadMap(Common.File.getDirApp(),"envoy.ini");
_fillcombo();
 };
 };
return "";
}
}
