/*
 * Exercises the static MWAPIEnrollment calls end to end against a StubServer that is started fresh
 * for each test from its default seed file, so every test begins from the same seeded classes,
 * cart and enrollments. Setup first reads the institution from the institution-details call,
 * because the cart, enroll and class-detail calls all take it as a parameter. Each call's result
 * is read with get() and compared with what the seed data holds.
 */
package com.jalladex.middlewareapi;

import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.stubserver.StubServer;
import com.jalladex.utils.pair.NonNullPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MWAPIEnrollment's calls as EnrollmentCache and the enrollment pages make them, against the stand-in server. */
public class MWAPIEnrollmentTest {

	/**
	 * Term number sent with every search, cart, enrollment and detail call; the seeded classes
	 * checked below must sit under it.
	 */
	private static final String TERM = "2261";

	private StubServer server;
	private String url;
	private String institution;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed instead of a fixed port, so the middleware URL is read back from the
		// running server rather than built by hand.
		server = StubServer.start(0, StubServer.DEFAULT_SEED_FILE);
		url = server.getMiddlewareUrl();
		institution = MWAPIEnrollment.callInstitutionDetails(url).get().institution;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void searchGoesThroughThePages() throws Exception {
		// With three MATH classes in the term, the server pages two at a time: page 1 gives 2
		// classes with total 3 and nextPage 2, and page 2 gives the last one with start 3 and
		// nextPage 0, which marks the final page.
		final JSONObject criteria = new JSONObject().put("termNo", TERM).put("subject", "MATH");

		final NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> page1 = MWAPIEnrollment.callSearch(url, criteria, 1).get();
		assertEquals(2, page1.getFirst().size());
		assertEquals(3, page1.getSecond().total);
		assertEquals(2, page1.getSecond().nextPage);

		// The next page number comes from the first page's metadata, the way a caller paging
		// through results would get it.
		final NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> page2 = MWAPIEnrollment.callSearch(url, criteria, page1.getSecond().nextPage).get();
		assertEquals(1, page2.getFirst().size());
		assertEquals(3, page2.getSecond().start);
		assertEquals(0, page2.getSecond().nextPage);
		assertEquals("MATH", page2.getFirst().get(0).subject);
	}

	@Test
	public void classAddedToTheCartIsEnrolledIn() throws Exception {
		// A responseCode of "0" is what these tests treat as success; class 1001 and career "UGRD"
		// must match a seeded class.
		final EnrollStatus added = MWAPIEnrollment.callShoppingCartAdd(url, institution, TERM, "1001", "UGRD").get();
		assertEquals("0", added.responseCode);
		assertEquals(List.of("1001"), classNumbers(MWAPIEnrollment.callShoppingCartList(url, TERM).get()));

		// Enrolling the carted class with the wait-list flag false and no last argument.
		final EnrollStatus enrolled = MWAPIEnrollment.callEnroll(url, institution, TERM, "1001", false, null).get();
		assertEquals("0", enrolled.responseCode);

		final List<EnrollmentClass> enrollments = MWAPIEnrollment.callCurrentEnrollments(url, TERM).get();
		assertTrue(classNumbers(enrollments).contains("1001"));
		// The class detail's enrollmentTotal of "13" shows the enrollment was counted on the
		// server, and the cart is emptied by the same enroll.
		assertEquals("13", MWAPIEnrollment.callClassesDetail(url, institution, TERM, "1001", "UGRD").get().get(0).enrollmentTotal);
		assertTrue(MWAPIEnrollment.callShoppingCartList(url, TERM).get().isEmpty());
	}

	@Test
	public void refusalReachesEnrollStatus() throws Exception {
		// ENGL 150 is full: enrolling without the wait list is refused, with the wait list it is taken
		final EnrollStatus refused = MWAPIEnrollment.callEnroll(url, institution, TERM, "1006", false, null).get();
		// The refusal comes back as an EnrollStatus carrying code "400" and a message, not as a
		// thrown error, and the class stays out of current enrollments.
		assertEquals("400", refused.responseCode);
		assertTrue(refused.responseMessage.contains("full"));
		assertFalse(classNumbers(MWAPIEnrollment.callCurrentEnrollments(url, TERM).get()).contains("1006"));

		assertEquals("0", MWAPIEnrollment.callEnroll(url, institution, TERM, "1006", true, null).get().responseCode);
		// The wait-listed class is read at index 1, so the seed data must order it second in
		// current enrollments; a waitListPosition of "1" puts it at the head of the wait list.
		assertEquals("1", MWAPIEnrollment.callCurrentEnrollments(url, TERM).get().get(1).waitListPosition);
	}

	/**
	 * Collects each classNo in list order so assertions can compare plain strings; an empty list
	 * gives an empty result.
	 */
	private static List<String> classNumbers(final List<EnrollmentClass> classes) {
		final List<String> numbers = new ArrayList<>();
		for (final EnrollmentClass enrollmentClass : classes) {
			numbers.add(enrollmentClass.classNo);
		}
		return numbers;
	}
}
