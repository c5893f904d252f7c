/*
 * Parses one rich text from a JSON string holding five blocks and renders it through two
 * renderers, checking that both turn each block into its matching view. The recycler renderer is
 * reached through RERichTextView, which holds a recycler. The block renderer fills a container it
 * adds to a given root. Both results go through assertRowViews, which reads rows by position: bold
 * text, image, card, two-page carousel and video player.
 */
package com.jalladex.view.uicomponents.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.view.uicomponents.UIBlocksTestApp;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RichTextRendererTest {

	/** A text with a bold span, an image, a card, a carousel of two images and a video, as the API sends them. */
	private static final String RICH_TEXT_JSON = "{'plain_text':'Welcome','v2':{'children':["
			+ "{'type':'text','content':{'children':[{'type':'text','text':'Welcome to '},{'type':'text','text':'campus','is_bold':true}]}},"
			+ "{'type':'image','content':{'image_url':'http://127.0.0.1/map.png','aspect_ratio':'2:1'}},"
			+ "{'type':'card','content':{'link_data':{'name':'Library','description':'Open late','link_type':0,'link_url':'http://127.0.0.1/library'}}},"
			+ "{'type':'images-carousel','content':{'images':[{'image_url':'http://127.0.0.1/a.png'},{'image_url':'http://127.0.0.1/b.png'}]}},"
			+ "{'type':'video-youtube','content':{'video_id':'abc123'}}"
			+ "]}}";

	private MainActivity activity;
	private ReadyRichText richText;

	@Before
	public void setUp() throws Exception {
		activity = UIBlocksTestApp.start();
		// The JSON uses single-quoted strings, which the lenient org.json parser accepts.
		richText = new ReadyRichText(new JSONObject(RICH_TEXT_JSON));
	}

	@After
	public void tearDown() {
		UIBlocksTestApp.stop();
	}

	@Test
	public void recyclerRendererTurnsEachRowIntoItsView() {
		RERichTextView view = new RERichTextView(activity, null);
		view.setContent(richText);
		// The recycler is looked up inside the view first. The layout that follows creates one
		// child per block, five here.
		RERecyclerView recyclerView = UIBlocksTestApp.find(view, RERecyclerView.class);
		assertNotNull(recyclerView);
		UIBlocksTestApp.layout(view);

		assertEquals(5, recyclerView.getChildCount());
		assertRowViews(recyclerView);
	}

	@Test
	public void blockRendererTurnsEachRowIntoItsView() {
		FrameLayout root = new FrameLayout(activity);
		BlockRichTextRenderer renderer = new BlockRichTextRenderer(activity, root);
		renderer.setContent(richText);
		UIBlocksTestApp.layout(root);

		// The renderer puts its rows in the root's first child, so they are counted there rather
		// than on the root.
		ViewGroup container = (ViewGroup) root.getChildAt(0);
		assertEquals(5, container.getChildCount());
		assertRowViews(container);

		// shown again, the rows replace the ones shown before
		renderer.setContent(richText);
		assertEquals(5, container.getChildCount());
	}

	private static void assertRowViews(ViewGroup rows) {
		// Rows are read by position, so the checks follow the order of the blocks in the JSON.
		TextView text = UIBlocksTestApp.find(rows.getChildAt(0), TextView.class);
		assertEquals("Welcome to campus", text.getText().toString());
		// The text block has one StyleSpan with BOLD style. "Welcome to " is 11 characters, so the
		// span starts at 11 and the text from there to its end, 17, is "campus".
		StyleSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), StyleSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals("campus", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(spans[0]), text.length()).toString());

		assertNotNull(UIBlocksTestApp.find(rows.getChildAt(1), WebImageView.class));

		// The card row may hold more texts, so the check only requires that the name and
		// description are among the visible ones.
		List<String> cardTexts = UIBlocksTestApp.visibleTexts(rows.getChildAt(2));
		assertTrue(cardTexts.toString(), cardTexts.contains("Library") && cardTexts.contains("Open late"));

		// The carousel block lists two image URLs, so its pager must report two pages.
		REViewPagerWrapper carousel = UIBlocksTestApp.find(rows.getChildAt(3), REViewPagerWrapper.class);
		assertEquals(2, carousel.getPageCount());

		WebView player = UIBlocksTestApp.find(rows.getChildAt(4), WebView.class);
		// The player must have loaded an embed URL starting with the video id. It is a prefix
		// check, so parameters may follow.
		assertTrue(shadowOf(player).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/abc123"));
	}
}
