/* Stand-in for the B4J runtime's Regex keywords, on java.util.regex. */
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {
	/** The options are java.util.regex.Pattern's flags: 8 is MULTILINE. */
	public MatcherWrapper Matcher2(String pattern, int options, String text) {
		return new MatcherWrapper(Pattern.compile(pattern, options).matcher(text));
	}

	public static class MatcherWrapper {
		private final Matcher matcher;

		MatcherWrapper(Matcher matcher) { this.matcher = matcher; }

		public boolean Find() { return matcher.find(); }

		public String getMatch() { return matcher.group(); }
	}
}
