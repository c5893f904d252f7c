/*
 * Static helpers for the rest of the app, in six groups: lenient JSON readers, string and
 * collection utilities, HTTP redirect handling and downloads, calendar arithmetic in the default
 * time zone, and hashing. The opt* readers catch JSONException and return a caller-chosen default,
 * and the get*List and get*Map readers return empty containers for a missing or JSON-null key.
 * Both download paths read in 2048-byte chunks, log failures and return null instead of throwing.
 * The only mutable state is the map inside each AccentStripCache instance; every other method
 * works only on its arguments and the default locale and time zone.
 */
package com.jalladex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreUtils {
	
	
	// ====================================== opt-methods ======================================
	
	@Nullable
	public static String optString(final JSONObject json, final String key) {
		// Delegates with a null default, so a missing key, a JSON null or any other JSONException
		// from getString all come back as null.
		return optStringWithDefault(json, key, null);
	}
	
	public static String optStringWithDefault(final JSONObject json, final String key, final String default_) {
		try {
			// Any JSONException, whether from a missing key or an unconvertible value, falls
			// through to the default instead of reaching the caller.
			return String.valueOf(json.getString(key));
		}catch(final JSONException e) {
			return default_;
		}
	}
	
	@Nullable
	public static Boolean optBoolean(final JSONObject json, final String key) {
		return optBooleanWithDefault(json, key, null);
	}
	
	public static Boolean optBooleanWithDefault(final JSONObject json, final String key, final Boolean default_) {
		try {
			// getBoolean also accepts integers, and JSONObject.get throws for a missing key, so
			// both a missing key and a non-boolean, non-integer value return the default.
			return getBoolean(json, key);
		}catch(final JSONException e) {
			return default_;
		}
	}
	
	@Nullable
	public static Integer optInteger(final JSONObject json, final String key) {
		return optIntegerWithDefault(json, key, null);
	}
	
	public static Integer optIntegerWithDefault(final JSONObject json, final String key, final Integer default_) {
		try {
			return json.getInt(key);
		}catch(final JSONException e) {
			return default_;
		}
	}
	
	public static Long optLongWithDefault(final JSONObject json, final String key, final Long default_) {
		try {
			return json.getLong(key);
		}catch(final JSONException e) {
			return default_;
		}
	}
	
	@NonNull
	public static Double optDouble(final JSONObject json, final String key, @NonNull final Double default_) {
		try {
			return json.getDouble(key);
		}catch(final JSONException e) {
			return default_;
		}
	}
	
	@Nullable
	public static JSONObject optJSONObject(final JSONObject json, final String key) {
		try {
			return json.getJSONObject(key);
		}catch(final JSONException e) {
			return null;
		}
	}
	
	// ====================================== end opt-methods ======================================
	
	
	public static boolean hasNonNull(@NonNull final JSONObject json, @NonNull final String key) {
		// Needed because has() is true for a key explicitly set to JSON null, and getJSONArray or
		// getJSONObject would then throw.
		return json.has(key) && !json.isNull(key);
	}
	
	public static boolean isEmpty(final String string) {
		return string == null || "".equals(string);
	}
	
	public static boolean isBlank(@Nullable final String string) {
		// trim() strips every character up to and including the space, so a string of only spaces,
		// tabs or newlines counts as blank.
		return string == null || isEmpty(string.trim());
	}
	
	/**
	 * Makes one request with automatic redirects off, so the raw Location header of a 3xx response
	 * is visible. Returns null when there is no such header or when anything fails, including a
	 * malformed URL or a network error.
	 */
	private static String fetchRedirectLocation(final String urlStr) {
	    try {
	    	final URL url = new URL(urlStr);
		    final HttpURLConnection con = (HttpURLConnection) url.openConnection();
		    con.setInstanceFollowRedirects(false);
		    
		    con.connect();
		    // The status is read only to force the request and response headers to be received
		    // before getHeaderField is called.
		    con.getResponseCode();
		    
		    final String location = con.getHeaderField("Location");
		    return location;
	    }catch(final Throwable t) {
	    	t.printStackTrace();
	    	return null;
	    }
	}
	
	/**
	 * Each round asks for the Location of the previous URL, and a null answer keeps the previous
	 * URL. The loop stops when the URL stops changing or after maxTries requests. With maxTries 1
	 * it makes exactly one request and returns either the Location value or the input URL.
	 */
	private static String followRedirects(final String urlStr, final int maxTries) {
		int tries = 0;
		String prev = urlStr;
		while(true) {
			final String followed = fetchRedirectLocation(prev);
			final String next = (followed == null) ? prev : followed;
			tries++;
			boolean done = next == null || next.equals(prev) || tries >= maxTries;
			if(done) {
				return next;
			}
			prev = next;
		}
	}
	
	/**
	 * Follows at most one redirect of the given URL.
	 * @return The redirect target, or the given URL if there is none.
	 */
	public static String resolveRedirects(final String urlStr) {
		return followRedirects(urlStr, 1);
	}
    
	public static boolean isValidEmail(final String email) {
		return email != null && email.length() > 2 && email.matches(".+@.+\\..+");
	}
	
	public static String stripAccents(@Nullable String s) {
		if(s == null) return null;
		// The result is lower-cased as well as stripped of accents, using the default locale.
		s = toLowerCaseLocale(s);
		
		final Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		// NFD splits a precomposed letter into its base letter plus combining marks, for example é
		// into e and U+0301, and the pattern then removes the marks. "Café" becomes "cafe".
		final String normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
	    s = pattern.matcher(normalized).replaceAll("");
	    return s;
	}
	
	/**
	 * Memoises stripAccents per instance. The map has no size limit, so it keeps every distinct
	 * input it has seen for as long as the instance lives.
	 */
	public static class AccentStripCache {
		// Caches the results of stripping accents.
		private final Map<String, String> cache = new HashMap<>();
		
		public String stripAccentsCached(@Nullable final String s) {
			if(s == null) return null;
			// The empty string is answered directly and never stored in the map.
			if("".equals(s)) return "";
			
			String result = cache.get(s);
			if(result == null) {
				result = stripAccents(s);
				cache.put(s, result);
			}
			return result;
		}
	}

	/**
	 * Left-pads the decimal form until it reaches the given length. For example (7, 3) gives
	 * "007", and a number that is already longer, such as (1234, 2), comes back unchanged as
	 * "1234".
	 */
	public static String padWithZeros(final int number, final int digits) {
		final StringBuilder b = new StringBuilder(Integer.toString(number));
		while(b.length() < digits) {
			b.insert(0, "0");
		}
		return b.toString();
	}
	
    public static int hashOrZero(final Object o) {
    	return (o == null) ? 0 : o.hashCode();
    }
    
    public static int stringHashOrZero(@Nullable final String s) {
    	return (s == null) ? 0 : s.hashCode();
    }
    
    @NonNull
    public static <T> String joinComma(final Collection<T> items) {
    	return join(items, ",");
    }
    
    public static <T> String joinArray(final T[] array) {
		final List<T> list = new ArrayList<T>();
		Collections.addAll(list, array);
		return joinComma(list);
    }
    
    @NonNull
    public static <T> String join(final Collection<T> items, final String separator) {
        final StringBuilder b = new StringBuilder();
        
        // A null or empty collection gives "". Otherwise the first item is appended on its own and
        // each later item is preceded by the separator, so there is no leading or trailing
        // separator: [1,2,3] with "," gives "1,2,3".
        if(items == null || items.isEmpty()) return "";
        
        final Iterator<T> it = items.iterator();
        if(!it.hasNext()) return "";
        
        b.append(it.next());
        while(it.hasNext()) {
            final T item = it.next();
            b.append(separator).append(item.toString());
        }
        
        return b.toString();
    }
    
    /**
     * Any Throwable from close(), not only IOException, is logged and swallowed.
     */
    public static void closeQuietly(final Closeable c) {
    	if(c == null) return;
		try {
			c.close();
		}catch(final Throwable t) {
			t.printStackTrace();
		}
    }
    
    @Nullable
	private static InputStream openStreamFollowingRedirects(@Nullable final String inputUrl) throws IOException {
        if(isEmpty(inputUrl)) return null;
        
        String url = inputUrl;
        while(true) {
            final URL currentUrl = new URL(url);

            final HttpURLConnection conn =  (HttpURLConnection)currentUrl.openConnection();
	    	// HttpURLConnection follows same-protocol redirects on its own, so the manual loop
	    	// below only sees the 301 and 302 responses that it does not follow, such as a switch
	    	// between http and https.
	    	conn.setInstanceFollowRedirects(true);
	    	
	    	final int status = conn.getResponseCode();
	        final boolean redirect = (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM);
	
	        if(redirect) {
	            String newUrl = conn.getHeaderField("Location");
	
	            // A relative Location is resolved against the URL that was just requested.
	            final URL redirectUrl = new URL(currentUrl, newUrl);
	            url = redirectUrl.toExternalForm();
	            continue;
	        }
	
	        return (InputStream) conn.getContent();
        }
    }
    
    /**
     * Orders null before any non-null value and treats two nulls, or the same reference twice, as
     * equal without calling compareTo.
     */
    public static <T> int compareNullSafe(final Comparable<T> a, final T b) {
    	return a == b ? 0 : 
    		a == null ? -1 : 
    		b == null ? 1 : 
    		a.compareTo(b);
    }
    
    @Nullable
    public static Long parseLongOrNull(@Nullable final String s) {
    	try {
    		// A null argument makes parseLong throw NumberFormatException, so null input also
    		// yields null, as does any unparsable text.
    		return Long.parseLong(s);
    	}catch(final Throwable t) {
    		return null;
    	}
    }
    
    @Nullable
    public static <S, D> List<D> castList(@Nullable final List<S> sList) {
    	// The cast is unchecked because of type erasure, so no element is checked here. A wrong
    	// element type surfaces only later, as a ClassCastException where the element is used as a
    	// D.
    	if(sList == null) return null;
    	final List<D> dList = new ArrayList<D>();
    	for(final S sElem : sList) {
    		@SuppressWarnings("unchecked")
			final D dElem = (D) sElem;
    		dList.add(dElem);
    	}
    	return dList;
    }
    
    @NonNull
    public static String propertiesToString(final Properties properties) {
    	final ByteArrayOutputStream out = new ByteArrayOutputStream();
    	try {
			// store() writes the given empty comment line and then a timestamp comment before the
			// entries. stringToProperties ignores comment lines when loading, so the two methods
			// round-trip.
			properties.store(out, "");
		}catch(final IOException e) {
			e.printStackTrace();
		}
    	// Converts with the platform default charset, and stringToProperties uses the same charset
    	// in the other direction.
    	return new String(out.toByteArray());
    }
    
    public static Properties stringToProperties(final String string) {
    	final Properties properties = new Properties();
    	final ByteArrayInputStream in = new ByteArrayInputStream(string.getBytes());
    	try {
			properties.load(in);
		}catch(final IOException e) {
			e.printStackTrace();
		}
    	return properties;
    }
    
    /**
     * A null limit returns the string untouched, and an empty string or a limit below 1 returns
     * only the ellipsis. For example "hello" with limit 3 gives "hel…", while "hello" with limit 5
     * is returned as is.
     */
    public static String truncateWithEllipsis(final String string, @Nullable final Integer maxElementsIn) {
    	if(maxElementsIn == null) return string;
    	if(isEmpty(string) || maxElementsIn < 1) return "…";
    	final int displ = string.length() - maxElementsIn;
    	if(displ <= 0) return string;
    	return string.substring(0, maxElementsIn) + "…";
    }
    
    public static String truncate(final String string, final int maxLength) {
    	if(string == null) return null;
    	return string.length() > maxLength ? string.substring(0, maxLength) : string;
    }
    
    public static void sleepQuietly(final long time) {
    	try {
			Thread.sleep(time);
		}catch(final InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    @Nullable
    public static String readFileToString(final File file) throws IOException {
    	// Returns null for a path that does not exist or is a directory, instead of letting
    	// FileInputStream throw.
    	if(!file.isFile()) return null;
    	
    	final InputStream in = new FileInputStream(file);
    	return readStreamToString(in);
    }
    
    public static int compareStringsNullSafe(@Nullable final String a, @Nullable final String b) {
    	if(a == b) return 0;
    	if(a == null) return -1;
    	if(b == null) return 1;
    	
    	// Case-insensitive order comes first. Only strings that differ in case alone, such as "A"
    	// and "a", fall through to the case-sensitive compare, which puts "A" (65) before "a"
    	// (97).
    	final int cmpInsensitive = a.compareToIgnoreCase(b);
    	if(cmpInsensitive != 0) return cmpInsensitive;

    	// case sensitive comparison as a tie breaker
    	return a.compareTo(b);
    }
    
    public static boolean objectsEqual(@Nullable final Object a, @Nullable final Object b) {
    	return a == b || (a != null && b != null && a.equals(b));
    }
    
    public static String toLowerCaseLocale(final String s) {
    	return s.toLowerCase(Locale.getDefault());
    }
    
    public static String toUpperCaseLocale(final String s) {
    	return s.toUpperCase(Locale.getDefault());
    }
	
	public static Class<?> getFirstTypeArgument(final Class<?> clazz) {
		return getTypeArgument(clazz, 0);
	}
	
	/**
	 * Reads the type arguments of the class's direct generic superclass. For class Foo extends
	 * Base<String>, index 0 gives String.class. The casts throw if the superclass is not
	 * parameterised or if the argument is not a plain class.
	 */
	public static Class<?> getTypeArgument(final Class<?> clazz, final int ix) {
		Type genericSuperclass = clazz.getGenericSuperclass();
		ParameterizedType parametrizedType = (ParameterizedType) genericSuperclass;
		Type[] actualTypeArguments = parametrizedType.getActualTypeArguments();
		Class<?> itemClass = (Class<?>) actualTypeArguments[ix];
		return itemClass;
	}

	/**
	 * Reads with the platform default charset. Closing the reader in finally also closes the given
	 * stream.
	 */
	public static String readStreamToString(final InputStream in) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader r = new BufferedReader(new InputStreamReader(in));
		try {
			// A newline is appended only when another line follows, so there is never a trailing
			// newline and \r\n endings come back as \n: "a\r\nb\n" becomes "a\nb".
			for(String line = r.readLine(); line != null; ) {
				sb.append(line);
				line = r.readLine();
				if(line != null) sb.append("\n");
			}
		}finally {
			r.close();
		}
		return sb.toString();
	}
	
	/**
	 * Gives the millisecond value of local midnight, in the default time zone, on the day that
	 * contains timeMillis.
	 */
	public static long toDateMillis(final long timeMillis) {
		final GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(timeMillis);
		return truncateToDay(cal);
	}
	
	@NonNull
	public static List<Integer> parseIntList(final String s) {
		final List<Integer> ints = new ArrayList<>();
		// Entries must be bare integers. Parsing stops at the first bad one and keeps the values
		// before it, so "1,2,x,4" gives [1,2] and " 2" with a space fails.
		if(isEmpty(s)) return ints;
		try {
			final String[] items = s.split(",");
			for(final String item : items) ints.add(Integer.valueOf(item));
		}catch(final Throwable t) {
			t.printStackTrace();
		}
		return ints;
	}
	
	/**
	 * This mutates the given calendar. clear() zeroes every field, including hour, minute, second
	 * and millisecond, but keeps the calendar's time zone, so the result is midnight of that day
	 * in that zone.
	 */
	public static long truncateToDay(@NonNull final GregorianCalendar cal) {
	    final int year = cal.get(Calendar.YEAR);
	    final int month = cal.get(Calendar.MONTH);
	    final int day = cal.get(Calendar.DAY_OF_MONTH);
	    cal.clear();
	    cal.set(Calendar.YEAR, year);
	    cal.set(Calendar.MONTH, month);
	    cal.set(Calendar.DAY_OF_MONTH, day);
	    return cal.getTimeInMillis();
	}

    /**
     * Uses Calendar day constants (SUNDAY=1 to SATURDAY=7) and wraps around: SATURDAY gives
     * SUNDAY, and in previousDayOfWeek SUNDAY gives SATURDAY.
     */
    public static int nextDayOfWeek(final int calDayOfWeek) {
        final GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.DAY_OF_WEEK, calDayOfWeek);
        cal.add(Calendar.DAY_OF_WEEK, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }
    
    public static int previousDayOfWeek(final int calDayOfWeek) {
        final GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.DAY_OF_WEEK, calDayOfWeek);
        cal.add(Calendar.DAY_OF_WEEK, -1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }
    
    public static long secondsOfDay(final long msUtc) {
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(msUtc);
        // Counts only hours and minutes in the default time zone, and seconds are dropped:
        // 14:35:50 gives 14*3600 + 35*60 = 52500.
        final long secondsOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60;
        return secondsOfDay;
    }

	/**
	 * Maps Calendar's Sunday-first constants to 0 for Monday through 6 for Sunday. Any other value
	 * gives Integer.MAX_VALUE, which is above every valid index in an ascending order.
	 */
	public static int toMondayFirstIndex(final int dayOfWeek) {
		switch(dayOfWeek) {
			case GregorianCalendar.MONDAY: 		return 0;
			case GregorianCalendar.TUESDAY: 	return 1;
			case GregorianCalendar.WEDNESDAY: 	return 2;
			case GregorianCalendar.THURSDAY: 	return 3;
			case GregorianCalendar.FRIDAY: 		return 4;
			case GregorianCalendar.SATURDAY: 	return 5;
			case GregorianCalendar.SUNDAY: 		return 6;
			default: 							return Integer.MAX_VALUE;
		}
	}
    
    public static GregorianCalendar calendarFromMillis(final long timeMillis) {
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(timeMillis);
        return cal;
    }
    
	public static String formatMonthYear(final GregorianCalendar cal) {
        // Month names come from the default locale. The first character is upper-cased because
        // some locales, such as French with "janvier", give month names in lower case.
        final String[] myMonth = new DateFormatSymbols().getMonths();
        final String year = myMonth[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR);
		return toUpperCaseLocale(year.substring(0, 1)) + year.substring(1);
	}
	
	public static TimeZone getUtcTimeZone() {
		return TimeZone.getTimeZone("UTC");
	}
	
	@Nullable
	public static byte[] toUtf8Bytes(@Nullable final String s) {
		if(s == null) return null;
		try {
			return s.getBytes("UTF-8");
		}catch(final UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getYoutubeThumbnailUrl(final String videoLink) {
        return "http://img.youtube.com/vi/" + videoLink.replaceAll("http.*=", "") + "/0.jpg";
	}
	
	/**
	 * A null input gives "" rather than a digest.
	 */
	public static String md5Hex(final String s) {
		if(s == null) return "";
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			final StringBuilder sb = new StringBuilder(digest.length * 2);
			for(final byte b : digest) {
				// Masking with 0xff stops the sign extension of negative bytes, so byte -1 becomes
				// 255 and prints "ff" rather than "ffffffff". The output is always two hex
				// characters per byte, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}catch(final NoSuchAlgorithmException | UnsupportedEncodingException e) {
			return "";
		}
	}
	
	public static List<String> splitCommaList(final String socialLocaleGroupsStr) {
		final List<String> selectedLocales = new ArrayList<>();
		if(socialLocaleGroupsStr == null || "".equals(socialLocaleGroupsStr)) return selectedLocales;
		try {
			// String.split drops trailing empty strings but keeps inner ones, so "a,,b," gives
			// ["a", "", "b"].
			Collections.addAll(selectedLocales, socialLocaleGroupsStr.split(","));
		}catch(final Throwable t) {
			t.printStackTrace();
		}
		return selectedLocales;
	}
	
	public static String getDefaultLanguage() {
		try {
			return Locale.getDefault().getLanguage();
		}catch(final Throwable t) {
			t.printStackTrace();
			return "en";
		}
	}
	
	/**
	 * Any Exception while downloading is logged and gives null, and the stream is closed in the
	 * finally block. The outer catch can therefore only see Errors, and it rethrows them
	 * unchanged.
	 */
	public static byte[] downloadBytes(final String inWebUrl) {
		InputStream in = null;
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
		    try {
		    	final URL webUrl = new URL(inWebUrl);
		    	in = (InputStream) webUrl.getContent();
		    	
		    	final byte[] buff = new byte[2048];
				int bytesRead;
	            for(; (bytesRead = in.read(buff)) != -1;) {
	            	out.write(buff, 0, bytesRead);
				}
	            
	            return out.toByteArray();
		    }catch(final Exception e) {
		    	e.printStackTrace();
		    	return null;
		    }finally {
		    	if(in != null) {
					try {
						in.close();
					}catch(final IOException e) {
						e.printStackTrace();
					}
				}
		    }
		}catch(final Throwable t) {
			// rethrow never returns; the leading throw only tells the compiler that this path ends
			// here.
			throw rethrow(t);
		}
	}
	
	/**
	* Throws the given throwable without declaring it; checked exceptions 
	* are only enforced by javac.
	*/ 
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T{ throw (T)t; } 
    
	/**
	 * Returns null for an empty URL, for a target file that already exists (createNewFile returns
	 * false), or for any read or write failure. On success it returns the file with the full body
	 * written.
	 */
	public static File downloadToFile(final String url, final String filePath) {
		final File file = new File(filePath);
		boolean error = true;
		boolean created = false;
		
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = openStreamFollowingRedirects(url);
			if(in == null) return null;
			
			if(!file.createNewFile()) {
				throw new RuntimeException("Could not create file: " + file.getAbsolutePath());
			}
			created = true;
			
			out = new FileOutputStream(file);
			final byte[] buff = new byte[2048];
			int bytesRead;
            for(; (bytesRead = in.read(buff)) != -1;) {
            	out.write(buff, 0, bytesRead);
			}
            error = false;
		}catch(final Throwable t) {
			t.printStackTrace();
		}
		
		// The output stream is opened only after the input stream, so nesting its close under in
		// != null still closes it whenever it was opened.
		if(in != null) {
			try {
				in.close();
			}catch(final Throwable t) {
				t.printStackTrace();
			}
			
			if(out != null) {
				try {
					out.close();
				}catch(final Throwable t) {
					t.printStackTrace();
				}
			}
		}
		
		// The created flag makes sure that a file which already existed before this call is never
		// deleted here.
		if(error) {
			try {
				// only remove the file if it was created here
				if(created && !file.delete()) {
					throw new RuntimeException("Could not delete file: " + file.getAbsolutePath());
				}
			}catch(final Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
		
		return file;
	}

	/**
	 * The file is created or truncated before writing, and the stream is closed even when the
	 * write throws.
	 */
	public static void writeBytesToFile(final String filePath, final byte[] bytes) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(filePath));
			out.write(bytes);
		}finally {
			if(out != null) out.close();
		}
	}
	
	/**
	 * Expects an array of two-element arrays, such as [["a",1],["b",2]], read as string then int.
	 * A missing or null key gives an empty list, while a malformed element throws JSONException.
	 */
	public static List<com.jalladex.utils.pair.Pair<String, Integer>> getStringIntPairs(final JSONObject holder, final String key) throws JSONException {
		if(!hasNonNull(holder, key)) return new ArrayList<>();
		final JSONArray arr = holder.getJSONArray(key);
		final List<com.jalladex.utils.pair.Pair<String, Integer>> pairs = new ArrayList<>();
		for(int i = 0; i < arr.length(); i++) {
			final JSONArray pair = arr.getJSONArray(i);
			pairs.add(new com.jalladex.utils.pair.Pair<>(pair.getString(0), pair.getInt(1)));
		}
		return pairs;
	}
	
	public static List<String> toStringList(final JSONArray arr) throws JSONException {
		final List<String> sList = new ArrayList<>();
		for(int i = 0; i < arr.length(); i++) sList.add(arr.getString(i));
		return sList;
	}

	public static List<String> getStringList(final JSONObject holder, final String key) throws JSONException {
		if(!hasNonNull(holder, key)) return new ArrayList<>();
		return toStringList(holder.getJSONArray(key));
	}

	public static List<com.jalladex.utils.pair.Pair<String, String>> getStringPairs(final JSONObject holder, final String key) throws JSONException {
		if(!hasNonNull(holder, key)) return new ArrayList<>();
		final JSONArray arr = holder.getJSONArray(key);
		final List<com.jalladex.utils.pair.Pair<String, String>> pairs = new ArrayList<>();
		for(int i = 0; i < arr.length(); i++) {
			final JSONArray pair = arr.getJSONArray(i);
			pairs.add(new com.jalladex.utils.pair.Pair<>(pair.getString(0), pair.getString(1)));
		}
		return pairs;
	}
	
	public static List<Long> parseLongList(final String str) {
		final List<Long> sList = new ArrayList<>();
		if(str == null || "".equals(str)) return sList;
		try {
			final String items[] = str.split(",");
			for(final String s : items) {
				final Long id = Long.valueOf(s);
				sList.add(id);
			}
		}catch(final Throwable t) {
			t.printStackTrace();
		}
		return sList;
	}

	/**
	 * The comparison is order-sensitive: elements are compared pairwise in iteration order, so
	 * [1,2] and [2,1] are not equal even though they have the same size and contents.
	 */
	public static boolean collectionsEqual(@Nullable final Collection<?> a, @Nullable final Collection<?> b) {
		if(a == b) return true;
		if(a == null || b == null) return false;
		if(a.size() != b.size()) return false;
		final Iterator<?> itA = a.iterator();
		final Iterator<?> itB = b.iterator();
		while(itA.hasNext()) {
			final Object eltA = itA.next();
			final Object eltB = itB.next();
			if(!objectsEqual(eltA, eltB)) return false;
		}
		return true;
	}

	/**
	 * Rounds both values after scaling by 10^floatingDigits. With 2 digits, 1.234 and 1.2349 both
	 * round to 123 and are equal. Values just either side of a rounding boundary, such as 1.2349
	 * and 1.2351, are not equal.
	 */
	public static boolean doublesRoughlyEqual(final double a, final double b, final int floatingDigits) {
		// deal with doubles roughly equal
		if(floatingDigits < 0) throw new RuntimeException("isDoubleLenientEqual - _floatingDigits cannot be negative");
		final double scale = Math.pow(10, floatingDigits);
		return Math.round(scale * a) == Math.round(scale * b);
	}

	public static int[] toIntArray(@NonNull final List<Integer> ints) {
		final int[] arr = new int[ints.size()];
		for(int i = 0; i < ints.size(); i++) {
			// Unboxing a null element throws NullPointerException.
			arr[i] = ints.get(i);
		}
		return arr;
	}

	/**
	 * Integer's hash code is the int value itself, so this returns i.
	 */
	public static int hashInt(final int i) {
		//noinspection UnnecessaryBoxing
		return Integer.valueOf(i).hashCode();
	}

	/**
	 * The caller must hold the monitor of id, otherwise wait throws IllegalMonitorStateException.
	 * A timeMs of 0 waits until notified, and an interrupt is only logged.
	 */
	public static void waitFor(final Object id, final long timeMs) {
		try {
			id.wait(timeMs);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void waitForever(final Object id) {
		try {
			id.wait();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static List<Integer> toIntList(final JSONArray arr) throws JSONException {
		final List<Integer> sList = new ArrayList<>();
		for(int i = 0; i < arr.length(); i++) sList.add(arr.getInt(i));
		return sList;
	}

	public static List<Integer> getIntList(final JSONObject holder, final String key) throws JSONException {
		if(!hasNonNull(holder, key)) return new ArrayList<>();
		return toIntList(holder.getJSONArray(key));
	}

    public static Boolean getBoolean(final JSONObject holder, final String key) throws JSONException {
        final Object o = holder.get(key);
        if(o instanceof Boolean) return (Boolean) o;
        // Any non-zero integer counts as true, so 0 gives false and both 1 and -1 give true.
        // Strings such as "true" are rejected with a JSONException.
        if(o instanceof Integer) return 0 != (Integer) o;
        throw new JSONException("The field \"" + key + "\" could not be read as a Boolean");
    }

    public static Map<String, String> getStringMap(final JSONObject holder, final String key) throws JSONException {
        // A TreeMap is used so that the returned keys are in sorted order. A missing or null key
        // gives an empty map, while a non-string value throws JSONException from getString.
        final Map<String, String> map = new TreeMap<>();
        if(!hasNonNull(holder, key)) return map;
        final JSONObject jObj = holder.getJSONObject(key);
        for(final Iterator<?> it = jObj.keys(); it.hasNext(); ) {
            final String mapKey = (String) it.next();
            final String value = jObj.getString(mapKey);
            map.put(mapKey, value);
        }
        return map;
    }
}
