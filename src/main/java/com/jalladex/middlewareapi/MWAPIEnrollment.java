/*
 * Wraps the middleware's enrollment endpoints as asynchronous calls. Each public method schedules
 * a Callable on a new ThreadPool and returns its Future at once. Inside, the callable appends a
 * fixed path and urlEncode'd segments to the caller's base URL, sends it through MWAPIBridge with
 * the shared MWAPICredentials instance, decodes the response body as UTF-8 JSON and hands it to
 * the matching resource parser. Some results are sorted (terms by date or number, campuses and
 * subjects by description) or adjusted (the search wait-list code) before they are returned. On a
 * missing body or a parse error, some methods yield null and others an empty list, so callers must
 * check each method's contract.
 */
package com.jalladex.middlewareapi;

import app.log.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AcadCareers;
import com.jalladex.middlewareapi.resource.Campuses;
import com.jalladex.middlewareapi.resource.ClassPlanner;
import com.jalladex.middlewareapi.resource.ClassSubjects;
import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.middlewareapi.resource.Institutions;
import com.jalladex.middlewareapi.resource.InstructionModes;
import com.jalladex.middlewareapi.resource.Terms;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class declares no fields, so separate calls share nothing here
 * except the credentials singleton they each fetch.
 */
public class MWAPIEnrollment {

    // Percent-encodes reserved URL characters, leaving every other character as is
    private static String urlEncode(String _data) {
        // A null input gives a null result rather than an empty string.
        if (_data == null) {
            return null;
        }
        // The input length is only a starting capacity, because each encoded character grows to
        // three characters.
        StringBuilder result = new StringBuilder(_data.length());
        for (int i = 0; i < _data.length(); i++) {
            char character = _data.charAt(i);
            switch (character) {
                case ' ':
                case '/':
                case '`':
                case '+':
                case ',':
                case '"':
                case '#':
                case '$':
                case '%':
                case '&':
                case ':':
                case ';':
                case '<':
                case '=':
                case '>':
                case '?':
                case '@':
                case '[':
                case '\\':
                case ']':
                case '^':
                case '{':
                case '|':
                case '}':
                case '~':
                    // The char's code point is written in hex. Every listed character lies between
                    // 0x20 and 0x7E, so the result is always two digits: ' ' (0x20) becomes "%20",
                    // and '/' (0x2F) gives "2f", which upper-casing turns into "%2F".
                    result.append("%").append(Integer.toHexString(character).toUpperCase(Locale.getDefault()));
                    break;
                default:
                    // Letters, digits, characters such as '-', '.', '_' and '\'' and any non-ASCII
                    // character are copied unchanged; nothing is converted to UTF-8 bytes here.
                    result.append(character);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * Fetches institution details from the base URL plus "/institutionDetails". The Future yields
     * null when the response has no body or parsing throws, and the missing-body case is not
     * logged.
     */
    @NonNull
    public static Future<Institutions> callInstitutionDetails(@NonNull final String _url) {
        // A new ThreadPool is built for each call; the caller blocks on the returned Future's
        // get() to obtain the parsed value.
        return new ThreadPool<Institutions>().schedule(new Callable<Institutions>() {
            @Override
            public Institutions call() {
                String url = _url + "/institutionDetails";
                // The request carries only the URL and the shared credentials. A Response whose
                // data is null is treated as a failed call by every method in this class.
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        // Catching Exception covers a JSONException from a malformed body as well
                        // as anything the parser throws; only a stack trace is printed and the
                        // method falls through to return null.
                        return Institutions.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Fetches terms from a path ending in "/terms/Y" when _fetchAll is true and "/terms/N"
     * otherwise. The Future yields the terms in SortTerms order, or null when there is no body,
     * the JSON is malformed or the parser returns null.
     */
    @NonNull
    public static Future<List<Terms>> callTerms(@NonNull final String _url, final boolean _fetchAll) {
        return new ThreadPool<List<Terms>>().schedule(new Callable<List<Terms>>() {
            @Override
            public List<Terms> call() {
                String url = _url + "/terms/" + (_fetchAll ? "Y" : "N");
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                // Left null unless parsing succeeds, so every failure path returns null.
                List<Terms> result = null;
                if (response.data != null) {
                    try {
                        result = Terms.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (result != null) {
                            // Sorting happens only on a non-null parse result and reorders that
                            // list in place before it is returned.
                            Collections.sort(result, new SortTerms());
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                }
                return result;
            }
        });
    }

    // Orders terms by begin date, falling back to the term number when neither has a date
    private static class SortTerms implements Comparator<Terms> {
        @Override
        public int compare(Terms _termA, Terms _termB) {
            // If either term has a non-zero begin date, the dates decide. The result is 1 when B's
            // date is not after A's, so A moves after B and the order is ascending. For example,
            // A=200 and B=100 gives 1, while A=0 and B=100 gives -1, so an undated term sorts
            // ahead of a dated one.
            if (_termA.TermBeginDate != 0 || _termB.TermBeginDate != 0) {
                return (_termB.TermBeginDate <= _termA.TermBeginDate) ? 1 : -1;
            }
            // Reached only when both begin dates are zero. Term numbers are parsed as integers and
            // ordered ascending: noA "1230" against noB "1210" gives 1, placing 1230 after 1210.
            String noA = _termA.TermNo;
            String noB = _termB.TermNo;
            try {
                if (!CoreUtils.isBlank(noA) && !CoreUtils.isBlank(noB)) {
                    int toI = Integer.parseInt(noA);
                    int fromI = Integer.parseInt(noB);
                    return (fromI <= toI) ? 1 : -1;
                }
            }
            catch (Exception _e) {
                _e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Fetches academic careers for the given term, which goes into the "term" query parameter as
     * given. On a missing body the base URL is logged, not the full request URL.
     */
    @NonNull
    public static Future<List<AcadCareers>> callAcadCareers(@NonNull final String _url, @NonNull final String _term) {
        return new ThreadPool<List<AcadCareers>>().schedule(new Callable<List<AcadCareers>>() {
            @Override
            public List<AcadCareers> call() {
                // Starts empty and only ever gains parsed entries, so the Future never yields
                // null, even on timeout or a parse error.
                List<AcadCareers> result = new ArrayList<>();
                String url = _url + "/acadcareers?term=" + _term;
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        List<AcadCareers> careers = AcadCareers.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (careers != null) {
                            result.addAll(careers);
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return result;
            }
        });
    }

    /**
     * Fetches the campus list for one institution, url-encoded as the last path segment. The
     * Future yields the list sorted by description, or null on a missing body, malformed JSON or a
     * null parse result.
     */
    @NonNull
    public static Future<List<Campuses>> callCampusList(@NonNull final String _url, @NonNull final String _institution) {
        return new ThreadPool<List<Campuses>>().schedule(new Callable<List<Campuses>>() {
            @Override
            public List<Campuses> call() {
                List<Campuses> result = null;
                String url = _url + "/campusList/" + urlEncode(_institution);
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        result = Campuses.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (result != null) {
                            Collections.sort(result, new Comparator<Campuses>() {
                                @Override
                                public int compare(Campuses _campusA, Campuses _campusB) {
                                    // A null description is replaced by "0000" so
                                    // compareToIgnoreCase never sees null. Because '0' sorts
                                    // before any letter, a campus with no description comes ahead
                                    // of one named "North", for example.
                                    String a = _campusA.CampusDescr == null ? "0000" : _campusA.CampusDescr;
                                    String b = _campusB.CampusDescr == null ? "0000" : _campusB.CampusDescr;
                                    return a.compareToIgnoreCase(b);
                                }
                            });
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return result;
            }
        });
    }

    /**
     * Fetches class subjects for one institution, url-encoded as a path segment, following the
     * same pattern as callCampusList: sorted by description, with null returned on any failure.
     */
    @NonNull
    public static Future<List<ClassSubjects>> callSubjects(@NonNull final String _url, @NonNull final String _institution) {
        return new ThreadPool<List<ClassSubjects>>().schedule(new Callable<List<ClassSubjects>>() {
            @Override
            public List<ClassSubjects> call() {
                List<ClassSubjects> result = null;
                String url = _url + "/subjects/" + urlEncode(_institution);
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        result = ClassSubjects.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (result != null) {
                            Collections.sort(result, new Comparator<ClassSubjects>() {
                                @Override
                                public int compare(ClassSubjects _subjectA, ClassSubjects _subjectB) {
                                    // Null descriptions become "0000", which places them ahead of
                                    // alphabetic descriptions in the case-insensitive order.
                                    String a = _subjectA.SubjectDescr == null ? "0000" : _subjectA.SubjectDescr;
                                    String b = _subjectB.SubjectDescr == null ? "0000" : _subjectB.SubjectDescr;
                                    return a.compareToIgnoreCase(b);
                                }
                            });
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return result;
            }
        });
    }

    /**
     * Fetches instruction modes from the base URL plus "/instructionmodes". This request takes no
     * parameters.
     */
    @NonNull
    public static Future<List<InstructionModes>> callInstructionModes(@NonNull final String _url) {
        return new ThreadPool<List<InstructionModes>>().schedule(new Callable<List<InstructionModes>>() {
            @Override
            public List<InstructionModes> call() {
                // Pre-built empty list, so a timeout or parse failure yields an empty list rather
                // than null.
                List<InstructionModes> result = new ArrayList<>();
                String url = _url + "/instructionmodes";
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        List<InstructionModes> instructionModes = InstructionModes.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (instructionModes != null) {
                            result.addAll(instructionModes);
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return result;
            }
        });
    }

    /**
     * Runs a class search at "/search?page=N", sending the criteria JSON as the request data. The
     * Future yields a pair of the matching classes and the search metadata.
     */
    @NonNull
    public static Future<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>> callSearch(@NonNull final String _url, @NonNull final JSONObject _criteria, final int _page) {
        return new ThreadPool<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>>().schedule(new Callable<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>>() {
            @Override
            public NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> call() {
                // The default pair holds an empty list and metadata parsed from an empty
                // JSONObject, so a missing body yields this default pair rather than null.
                NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> result = new NonNullPair<>(new ArrayList<EnrollmentClass>(), EnrollmentClass.MetaData.parse(new JSONObject()));
                String url = _url + "/search?page=" + _page;
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .data(_criteria.toString().getBytes(Charset.forName("UTF-8")))
                        .build();
                if (response.data != null) {
                    JSONObject json;
                    // A malformed body makes json null, and the next line then returns null
                    // instead of the default pair, so callers must handle both outcomes.
                    try { json = new JSONObject(new String(response.data, Charset.forName("UTF-8"))); }
                    catch (JSONException _e) { _e.printStackTrace(); json = null; }
                    if (json == null) { return null; }
                    List<EnrollmentClass> classes = EnrollmentClass.parse(json);
                    // A null class list from the parser also ends the call with null, before any
                    // metadata is stored.
                    if (classes == null) { return null; }
                    // Replaces the default metadata with values read from the same response
                    // object.
                    result.setSecond(EnrollmentClass.MetaData.parse(json));
                    for (EnrollmentClass _class : classes) {
                        String waitListTotal = _class.waitListTotal;
                        String waitListCap = _class.waitListCap;
                        // A blank wait-list value counts as 0. A non-numeric value throws
                        // NumberFormatException, which nothing in this callable catches.
                        int total = CoreUtils.isBlank(waitListTotal) ? 0 : Integer.parseInt(waitListTotal);
                        int cap = CoreUtils.isBlank(waitListCap) ? 0 : Integer.parseInt(waitListCap);
                        // The code is set only when both counts are positive and the wait list
                        // still has room. For example, total "3" and cap "10" set waitListCode to
                        // 1, while total "10" with cap "10", or total "0", leave the class
                        // unchanged.
                        if (total > 0 && cap > 0 && total < cap) {
                            _class.set("waitListCode", 1);
                        }
                        // Each class is appended to the list already held by the pair, so the pair
                        // object itself is never replaced.
                        result.getFirst().add(_class);
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network.\nFrom: " + url);
                }
                return result;
            }
        });
    }

    /**
     * Fetches the current enrollments for a url-encoded term. The Future yields the parser's list
     * directly, or null when there is no body or parsing throws; the missing-body case is not
     * logged.
     */
    @NonNull
    public static Future<List<EnrollmentClass>> callCurrentEnrollments(@NonNull final String _url, @NonNull final String _term) {
        return new ThreadPool<List<EnrollmentClass>>().schedule(new Callable<List<EnrollmentClass>>() {
            @Override
            public List<EnrollmentClass> call() {
                String url = _url + "/currentEnrollments/" + urlEncode(_term);
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollmentClass.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Fetches class details addressed by institution, term and class number, each url-encoded as
     * its own path segment. An optional academic career is added as a fourth segment.
     */
    @NonNull
    public static Future<List<EnrollmentClass>> callClassesDetail(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, @Nullable final String _acadCareer) {
        return new ThreadPool<List<EnrollmentClass>>().schedule(new Callable<List<EnrollmentClass>>() {
            @Override
            public List<EnrollmentClass> call() {
                // Starts empty and only gains parsed classes, so the Future never yields null.
                List<EnrollmentClass> result = new ArrayList<>();
                String url = _url + "/classes/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo);
                // The career segment is skipped only for null. An empty string still adds a
                // segment, so the URL then ends in "/". With a career, the path reads
                // "/classes/ABC/1230/1001/UGRD".
                if (_acadCareer != null) {
                    url += "/" + urlEncode(_acadCareer);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        List<EnrollmentClass> classes = EnrollmentClass.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (classes != null) {
                            result.addAll(classes);
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return result;
            }
        });
    }

    /**
     * Lists the shopping cart for a term, which is appended as a path segment as given. The Future
     * yields an empty list rather than null on any failure.
     */
    @NonNull
    public static Future<List<EnrollmentClass>> callShoppingCartList(@NonNull final String _url, @NonNull final String _term) {
        return new ThreadPool<List<EnrollmentClass>>().schedule(new Callable<List<EnrollmentClass>>() {
            @Override
            public List<EnrollmentClass> call() {
                List<EnrollmentClass> result = new ArrayList<>();
                String url = _url + "/listShoppingCart/" + _term;
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        List<EnrollmentClass> classes = EnrollmentClass.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                        if (classes != null) {
                            result.addAll(classes);
                        }
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return result;
            }
        });
    }

    /**
     * Adds a class to the shopping cart using the same path shape as callClassesDetail. The Future
     * yields the parsed EnrollStatus, or null on a missing body or a parse error.
     */
    @NonNull
    public static Future<EnrollStatus> callShoppingCartAdd(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, @Nullable final String _acadCareer) {
        return new ThreadPool<EnrollStatus>().schedule(new Callable<EnrollStatus>() {
            @Override
            public EnrollStatus call() {
                String url = _url + "/addToShoppingCart/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo);
                if (_acadCareer != null) {
                    url += "/" + urlEncode(_acadCareer);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollStatus.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return null;
            }
        });
    }

    /**
     * Drops a class from the shopping cart. It builds the URL exactly as callShoppingCartAdd does,
     * differing only in the "/dropFromShoppingCart" path, and returns the same kind of result.
     */
    @NonNull
    public static Future<EnrollStatus> callShoppingCartDrop(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, @Nullable final String _acadCareer) {
        return new ThreadPool<EnrollStatus>().schedule(new Callable<EnrollStatus>() {
            @Override
            public EnrollStatus call() {
                String url = _url + "/dropFromShoppingCart/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo);
                if (_acadCareer != null) {
                    url += "/" + urlEncode(_acadCareer);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollStatus.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return null;
            }
        });
    }

    /**
     * Enrolls in a class. The wait-list choice becomes a final "Y" or "N" path segment, and a
     * co-requisite class goes into the "coreq" query parameter only when it is neither null nor
     * blank. For example, "/enrollClass/ABC/1230/1001/Y?coreq=1002".
     */
    @NonNull
    public static Future<EnrollStatus> callEnroll(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, final boolean _waitList, @Nullable final String _coReqClassNo) {
        return new ThreadPool<EnrollStatus>().schedule(new Callable<EnrollStatus>() {
            @Override
            public EnrollStatus call() {
                String waitList = _waitList ? "Y" : "N";
                String url = _url + "/enrollClass/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo) + "/" + waitList;
                if (!CoreUtils.isBlank(_coReqClassNo)) {
                    url += "?coreq=" + urlEncode(_coReqClassNo);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollStatus.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return null;
            }
        });
    }

    /**
     * Swaps an enrolled class for another. The target class is always sent as the "to" query
     * parameter, and the wait-list flag is a "Y" or "N" path segment.
     */
    @NonNull
    public static Future<EnrollStatus> callSwapEnroll(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, final boolean _waitList, @NonNull final String _swapClassNo, @Nullable final String _coReqClassNo) {
        return new ThreadPool<EnrollStatus>().schedule(new Callable<EnrollStatus>() {
            @Override
            public EnrollStatus call() {
                String waitList = _waitList ? "Y" : "N";
                // Because "?to=" always opens the query string, the optional co-requisite below
                // must be joined with "&". For example,
                // "/swapClass/ABC/1230/1001/N?to=1002&coreq=1003".
                String url = _url + "/swapClass/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo) + "/" + waitList + "?to=" + urlEncode(_swapClassNo);
                if (!CoreUtils.isBlank(_coReqClassNo)) {
                    url += "&coreq=" + urlEncode(_coReqClassNo);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollStatus.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return null;
            }
        });
    }

    /**
     * Drops an enrolled class, with an optional co-requisite sent as the "coreq" query parameter
     * when it is not blank. The Future yields the parsed EnrollStatus, or null on failure.
     */
    @NonNull
    public static Future<EnrollStatus> callDrop(@NonNull final String _url, @NonNull final String _institution, @NonNull final String _term, @NonNull final String _classNo, @Nullable final String _coReqClassNo) {
        return new ThreadPool<EnrollStatus>().schedule(new Callable<EnrollStatus>() {
            @Override
            public EnrollStatus call() {
                String url = _url + "/dropClass/" + urlEncode(_institution) + "/" + urlEncode(_term) + "/" + urlEncode(_classNo);
                if (!CoreUtils.isBlank(_coReqClassNo)) {
                    url += "?coreq=" + urlEncode(_coReqClassNo);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        return EnrollStatus.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + _url);
                }
                return null;
            }
        });
    }

    /**
     * Looks up a scheduler add-on URL. The Future yields the "url" string from the response's
     * "CollegeScheduler" object, or null when any step fails.
     */
    @NonNull
    public static Future<String> callCollegeSchedulerUrl(@NonNull final String _url) {
        return new ThreadPool<String>().schedule(new Callable<String>() {
            @Override
            public String call() {
                // No path is appended; instead String.replace swaps every occurrence of
                // "enrollment" in the base URL, so a base ending in "/enrollment" becomes one
                // ending in "/addons".
                String url = _url.replace("enrollment", "addons");
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                // This is the only method in the class that checks the HTTP status. Any status
                // other than 200 goes to the else branch and is logged with the timeout message,
                // even when a body arrived.
                if (response.httpCode == 200 && response.data != null) {
                    try {
                        JSONObject result = new JSONObject(new String(response.data, Charset.forName("UTF-8")));
                        result = result.optJSONObject("CollegeScheduler");
                        if (result != null) {
                            // The null fallback makes a missing "url" key yield null instead of an
                            // empty string.
                            return result.optString("url", null);
                        }
                    }
                    catch (JSONException _e) {
                        // Here a JSON error is written to the logger rather than printed as a
                        // stack trace.
                        Logger.log(Logger.Level.WS_API_CALLS, _e.toString());
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return null;
            }
        });
    }

    /**
     * Fetches planner entries for an institution and academic career, both always sent as query
     * parameters. A term number is added only when it is not blank.
     */
    @NonNull
    public static Future<List<ClassPlanner>> callPlanner(@NonNull final String _url, String _institution, String _acadCareer, String _termNo) {
        return new ThreadPool<List<ClassPlanner>>().schedule(new Callable<List<ClassPlanner>>() {
            @Override
            public List<ClassPlanner> call() {
                // The base URL is trimmed first, so surrounding whitespace from configuration does
                // not end up inside the request URL.
                String url = _url.trim() + "/planner?institution=" + urlEncode(_institution) + "&acadCareer=" + urlEncode(_acadCareer);
                if (!CoreUtils.isBlank(_termNo)) {
                    url = url.trim() + "&termNo=" + urlEncode(_termNo);
                }
                MWAPIBridge.Response response = new MWAPIBridge.Builder()
                        .url(url)
                        .credentials(MWAPICredentials.getInstance())
                        .build();
                if (response.data != null) {
                    try {
                        // The parser's result is returned directly and may itself be null; a parse
                        // exception also leads to null.
                        return ClassPlanner.parse(new JSONObject(new String(response.data, Charset.forName("UTF-8"))));
                    }
                    catch (Exception _e) {
                        _e.printStackTrace();
                    }
                } else {
                    Logger.log(Logger.Level.WS_API_CALLS, "Timed out waiting for a response from the network: " + url);
                }
                return null;
            }
        });
    }


}
