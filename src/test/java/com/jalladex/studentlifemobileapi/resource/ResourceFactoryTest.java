/*
 * Feeds API-shaped JSON through ResourceFactory and checks the resources that come out: resource
 * paths, single and list parsing, JSON round trips, the static DATA_MUTATOR, and fields that
 * several resource types derive while parsing. The json helper lets the JSON literals be written
 * with single quotes. Tests share no state except DATA_MUTATOR, which the test that sets it clears
 * in finally so other parses are not rewritten.
 */
package com.jalladex.studentlifemobileapi.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalladex.studentlifemobileapi.resource.factory.DataMutator;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JSON of the API in, resources out, through ResourceFactory as the web service caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceFactoryTest {

	/**
	 * Swaps every single quote for a double quote, so the JSON text in these literals cannot
	 * contain an apostrophe of its own.
	 */
	private static String json(final String singleQuoted) {
		return singleQuoted.replace('\'', '"');
	}

	@Test
	public void sessionIsParsedAndSurvivesTheCredentialsCache() throws Exception {
		// Resource paths start and end with a slash.
		assertEquals("/session/", ResourceFactory.getResourcePath(Session.class));
		assertEquals("/unified_attendance_log/", ResourceFactory.getResourcePath(UnifiedAttendanceLog.class));
		assertNull(ResourceFactory.getResourcePath(WallImage.class)); // sub resources have no path

		// Parses from a string body; fields absent from the JSON, such as the app configuration,
		// stay null.
		final Session session = ResourceFactory.createResourceFromJSON(Session.class, json("{'id':'s-1','user_id':7}"));
		assertEquals("s-1", session.id);
		assertEquals(7, session.user_id);
		assertNull(session.getAppConfiguration());

		// toJSONString followed by the String constructor must give back an equal Session.
		final Session cached = new Session(session.toJSONString()); // as UserCredentialsCache stores and reloads it
		assertEquals(session, cached);
	}

	@Test
	public void arrayBodyGivesItsFirstItemAndMissingKeysGiveNull() throws Exception {
		// For an array body only the first element is parsed; the missing description becomes an
		// empty string.
		final Channel first = ResourceFactory.createResourceFromJSON(Channel.class, json("[{'id':3,'name':'Hikers'},{'id':4,'name':'Chess'}]"));
		assertEquals(3, first.id);
		assertEquals("", first.description); // optional

		// An object without id yields null rather than a half-filled resource, and a list key
		// absent from the object yields an empty list.
		assertNull(ResourceFactory.createResourceFromJSON(Channel.class, new JSONObject(json("{'name':'no id'}"))));
		assertTrue(ResourceFactory.createResourcesListFromJSON(Channel.class, new JSONObject("{}"), "channels").isEmpty());
	}

	@Test
	public void storedChannelsAreReadBackEqual() throws Exception {
		final List<Channel> channels = ResourceFactory.createResourcesListFromJSON(Channel.class,
				json("[{'id':3,'name':'Hikers','num_members':12,'is_member':true},{'id':4,'name':'Chess'}]"));
		// resourceListToJSONArray and the list parse must round trip, including optional fields
		// left out of the second channel.
		final String stored = AbstractResource.resourceListToJSONArray(channels).toString(); // as UnreadContentState keeps them
		assertEquals(channels, ResourceFactory.createResourcesListFromJSON(Channel.class, stored));
	}

	@Test
	public void dataMutatorChangesOnlyMatchingResources() throws Exception {
		// The mutator matches Channel resources with id 4 and sets their name, so the channel with
		// id 3 passes through unchanged.
		ResourceFactory.DATA_MUTATOR = DataMutator.fromString(json("[{'resource':'Channel','match_filters':{'id':4},'target_changes':{'name':'Renamed'}}]"));
		try {
			final List<Channel> channels = ResourceFactory.createResourcesListFromJSON(Channel.class, json("[{'id':3,'name':'Hikers'},{'id':4,'name':'Chess'}]"));
			assertEquals("Hikers", channels.get(0).name);
			assertEquals("Renamed", channels.get(1).name);
		} finally {
			// Cleared in finally because DATA_MUTATOR is static and would otherwise rewrite
			// channels parsed by later tests.
			ResourceFactory.DATA_MUTATOR = null;
		}
	}

	/**
	 * Template with %d for member_type, %s for the end of the message and %s for the contents of
	 * the reactions array; the second image has no thumbnail.
	 */
	private static final String CHANNEL_POST = "{'id':1,'channel_id':3,'parent_post_id':0,'member_id':5,'member_type':%d,"
			+ "'member_info':{'name':'Student Union','image_thumb_url':'t.png'},'message':'Hello %s','has_full_text':true,'post_type':0,"
			+ "'image_list':[{'image_url':'a.png','image_thumb_url':'a_t.png'},{'image_url':'b.png'}],"
			+ "'reactions':[%s],'num_reports':0,'is_approved':true,'user_reported':false,'num_direct_child_posts':2,'date_created':1767787200}";

	@Test
	public void channelPostTextMemberTypeImagesAndLikes() throws Exception {
		final ChannelPost post = ResourceFactory.createResourceFromJSON(ChannelPost.class,
				json(String.format(CHANNEL_POST, 2, "all", "{'reaction_data':'\ud83d\udc4d','num_reacted':4,'user_reacted':true}")));
		assertTrue(post.hasInterpolatedRichText); // no message_json: rich text built from "message"
		assertEquals("Hello all", post.message_json.plain_text);
		// Member type code 2 maps to STORE, and an unknown code such as 99 falls back to USER.
		assertEquals(CommunityMemberInterface.CommunityMemberType.STORE, CommunityMemberInterface.CommunityMemberType.getForMemberTypeCode(post.member_type));
		assertEquals(CommunityMemberInterface.CommunityMemberType.USER, CommunityMemberInterface.CommunityMemberType.getForMemberTypeCode(99));
		assertTrue(WallImage.hasMultiImages(post.image_list));
		assertEquals(Arrays.asList("a_t.png", "b.png"), WallImage.getImagesThumbUrl(post.image_list)); // no thumb: the image itself
		assertEquals(4, post.getLikesCount());
		assertTrue(post.hasCurrentUserLiked());

		// Empty reactions give zero likes and no like by the user, which setHasCurrentUserLiked
		// can then switch on locally.
		final ChannelPost unliked = ResourceFactory.createResourceFromJSON(ChannelPost.class, json(String.format(CHANNEL_POST, 1, "you", "")));
		assertEquals(0, unliked.getLikesCount());
		unliked.setHasCurrentUserLiked(true);
		assertTrue(unliked.hasCurrentUserLiked());
	}

	@Test
	public void attendanceLogsAndUnifiedEvents() throws Exception {
		// Checkout 1768410000 minus checkin 1768406400 gives 3600 seconds; the second log has no
		// checkout_epoch or rating fields at all.
		final List<UnifiedAttendanceLog> logs = ResourceFactory.createResourcesListFromJSON(UnifiedAttendanceLog.class, json("["
				+ "{'id':1,'attendance_type':'event','related_obj':{'id':8,'title':'Welcome Fair','parent_name':'Student Union'},'checkin_epoch':1768406400,"
				+ "'checkout_epoch':1768410000,'user_rating_percent':80,'user_feedback_text':'Fun'},"
				+ "{'id':2,'attendance_type':'campus_service_provider','related_obj':{'id':9,'title':'Writing Center'},'checkin_epoch':1768500000}]"));
		final AttendanceEntryInterface attended = logs.get(0);
		assertEquals("Welcome Fair", attended.getTitle());
		assertEquals(3600, attended.getCheckoutTimeEpoch() - attended.getCheckinTimeEpoch());
		assertEquals(80, attended.getUserFeedbackRatingPercent());
		assertEquals(-1, logs.get(1).getCheckoutTimeEpoch()); // still checked in
		assertEquals(-1, logs.get(1).getUserFeedbackRatingPercent()); // not rated
		// attendance_type keeps the enum's resourcePath string as received.
		assertEquals(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER.resourcePath, logs.get(1).attendance_type);

		// UnifiedEvent picks its wrapped object from obj_type: event gives Event, user_event gives
		// UserEvent, and an unknown type leaves no object, so getters return defaults.
		final List<UnifiedEvent> events = ResourceFactory.createResourcesListFromJSON(UnifiedEvent.class, json("["
				+ "{'obj_type':'event','id':1,'store_id':1,'title':'Fair','description':'','poster_thumb_url':'p.png','poster_url':'',"
				+ "'start':1768406400,'end':1768420800,'room_data':'','location':'Union','latitude':0,'longitude':0,'rating_scale_maximum':5,'attend_verification_methods':[1,3]},"
				+ "{'obj_type':'user_event','id':2,'user_id':1,'calendar_id':1,'start':1768500000,'end':1768503600,'is_recurring':false,'title':'Study','description':'',"
				+ "'image_url':'','location':'','latitude':0,'longitude':0,'alert_time':0,'type':0,'extra_id':0},"
				+ "{'obj_type':'other'}]"));
		assertTrue(events.get(0).eventObj instanceof Event);
		// The list [1,3] must hold DEEP_LINK's intCode.
		assertTrue(((Event) events.get(0).eventObj).attend_verification_methods.contains(AttendanceEntryInterface.AttendanceMethod.DEEP_LINK.intCode));
		assertEquals("p.png", events.get(0).getThumbImageUrl());
		assertTrue(events.get(1).eventObj instanceof UserEvent);
		assertEquals(1768500000L, events.get(1).getStart());
		assertEquals("", events.get(2).getTitle()); // unknown type: no event
	}

	@Test
	public void guideCategoriesAndTilesAreSortedByRank() throws Exception {
		// Categories arrive ranked 2 then 1 and tiles ranked 2 then 1; parsing sorts both by rank,
		// so First and A come first, and only tile B has a featured_rank.
		final AppConfiguration config = ResourceFactory.createResourceFromJSON(AppConfiguration.class, json("{'feature_info':{},'xmpp_host':'h',"
				+ "'post_char_limit':10,'chat_char_limit':10,'personalized_guide':["
				+ "{'id':2,'name':'Later','rank':2,'tiles':[]},"
				+ "{'id':1,'name':'First','rank':1,'tiles':["
				+ "{'id':11,'name':'B','description':'','rank':2,'img_url':'','color':'','type':0,'extra_info':'','featured_rank':1},"
				+ "{'id':10,'name':'A','description':'','rank':1,'img_url':'','color':'','type':0,'extra_info':''}]}],"
				+ "'service_status':{'num_campus_events':3}}"));
		assertEquals("First", config.personalized_guide.get(0).name);
		assertEquals("A", config.personalized_guide.get(0).tiles.get(0).name);
		assertEquals(1, config.getFeaturedTiles().size()); // only tiles with a featured rank
		// service_status keys absent from the JSON read as 0.
		assertEquals(3, config.service_status.num_campus_events);
		assertEquals(0, config.service_status.num_campus_pois); // absent
	}

	@Test
	public void formBlockWithoutRichBodyBuildsRowsAndSortsContents() throws Exception {
		// With no body_json in the JSON a v2 body is built: an image row from image_url, a text
		// row from text, then a text row per content; contents arrive ranked 2 then 1 and are
		// sorted, so the first content id is 4.
		final FormBlock block = ResourceFactory.createResourceFromJSON(FormBlock.class, json("{'id':1,'block_type':0,'is_required':false,'is_terminal':true,"
				+ "'image_url':'i.png','text':'Intro','form_block_content_list':[{'id':5,'rank':2,'text':'Second'},{'id':4,'rank':1,'text':'First'}]}"));
		assertEquals(Integer.valueOf(4), block.getFirstFormBlockContentId());
		final List<RRTRow> rows = block.body_json.v2.children;
		assertEquals(4, rows.size()); // image, text, then one text row per content
		assertEquals(RRTRow.RRTRowType.RRT_ROW_TYPE_IMAGE, rows.get(0).type);
		assertEquals(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, rows.get(3).type);

		// The second block response has response_data but no content id list, which stays null,
		// and the missing completion epoch reads as -1.
		final FormResponse response = ResourceFactory.createResourceFromJSON(FormResponse.class, json("{'id':3,'form_id':1,'form_name':'Survey',"
				+ "'collection_method':1,'form_block_response_list':[{'form_block_id':1,'response_form_block_content_ids':[4]},{'form_block_id':2,'response_data':'x'}]}"));
		assertEquals(2, response.form_block_response_list.size());
		assertEquals(Arrays.asList(4), response.form_block_response_list.get(0).response_form_block_content_ids);
		assertNull(response.form_block_response_list.get(1).response_form_block_content_ids);
		assertEquals(-1, response.response_completed_epoch); // not completed
	}
}
