/*
 * Builds link previews, an image URL plus a title, for a MetadataInformation, with network work
 * done off the caller's thread. loadPreview answers from a static preview cache keyed by the
 * metadata's JSON string, or builds a preview in a background task. Non-https links get a
 * placeholder image with no title. Otherwise the favicon (HTTP-type links only) and the title each
 * come from the first usable entry in their data list: literal text, an image URL confirmed by a
 * 200 response, or an og: meta property read from the fetched page's head. Fetched HTML is cached
 * per URL; the host-name fallback used when nothing is found is not cached.
 */
package com.jalladex.utils;

import app.chat.AppController;

import android.util.LruCache;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformationDataListEntry;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MetadataLinkResolver {

    /**
     * URL to page HTML; LruCache counts entries here, so it keeps up to 1000 pages.
     */
    private static final LruCache<String, String> htmlCache = new LruCache<>(1000);
    /**
     * Keyed by MetadataInformation.toJSONString(), up to 100 previews.
     */
    private static final LruCache<String, LinkPreview> previewCache = new LruCache<>(100);

    /**
     * Fallback with the placeholder image and the shortened host from extractHost as its title.
     */
    @NonNull
    private static LinkPreview defaultPreview(@NonNull MetadataInformation metadataInformation) {
        return new LinkPreview(ImageHelper.toResourceString(R.drawable.ic_placeholder_link), extractHost(metadataInformation.link_url));
    }

    @NonNull
    private static String fetchContent(String urlValue) throws IOException {
        String htmlValue = htmlCache.get(urlValue);
        if (htmlValue != null) {
            return htmlValue;
        }

        htmlValue = fetchHtml(urlValue);
        if (htmlValue == null) {
            throw new IOException("Could not fetch url content: " + urlValue);
        }

        htmlCache.put(urlValue, htmlValue);

        return htmlValue;
    }

    @Nullable
    private static String entryValue(@NonNull MetadataInformationDataListEntry entry) {
        String dataListKey = entry.type;
        String dataListValue = entry.source;

        if (CoreUtils.objectsEqual(dataListKey, "image")) {
            try {
                return checkImageUrl(dataListValue);
            } catch (Throwable ignored) {
                return null;
            }
        } else if (CoreUtils.objectsEqual(dataListKey, "text")) {
            return dataListValue;
        } else if (dataListKey.startsWith("og:")) {
            try {
                return fetchMetaContent(dataListValue, dataListKey);
            } catch (Throwable ignored) {
                return null;
            }
        }

        return null;
    }

    @Nullable
    private static String firstValue(@NonNull List<MetadataInformationDataListEntry> dataList) {
        for (MetadataInformationDataListEntry entry : dataList) {
            String dataString = entryValue(entry);
            if (dataString != null) {
                return dataString;
            }
        }

        return null;
    }

    private static String fetchMetaContent(String urlValue, String keyName) throws IOException, XmlPullParserException {
        String htmlValue = fetchContent(urlValue);
        // Only this exact lowercase prefix, 15 characters long, is stripped; other casings are
        // passed to the parser unchanged.
        if (htmlValue.startsWith("<!doctype html>")) {
            htmlValue = htmlValue.substring(15);
        }

        XmlPullParser mXml = Xml.newPullParser();
        // Relaxed mode lets the pull parser read HTML that is not well-formed XML.
        mXml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        mXml.setFeature(Xml.FEATURE_RELAXED, true);
        mXml.setInput(new StringReader(htmlValue));

        if (!advanceToTag(mXml, "html")) {
            // No <html> tag found
            return null;
        }

        // advanceToTag stops at the first end tag, so head must open before any element after html
        // closes.
        if (!advanceToTag(mXml, "head")) {
            // No <head> tag found
            return null;
        }

        // Only meta tags are reported; other elements are skipped along with their children.
        TreeSet<String> inTags = new TreeSet<>();
        inTags.add("meta");
        String currentTag = "head";
        // Returns the content of the first meta whose property equals keyName; nextTagInSet
        // returns null once head closes or the document ends, ending the loop.
        do {
            currentTag = nextTagInSet(mXml, currentTag, inTags);
            if ("meta".equals(currentTag)) {
                String metaContentValue = getMetaContent(mXml, keyName);
                if (metaContentValue != null) {
                    return metaContentValue;
                }
            }
        } while (currentTag != null);

        return null;
    }

    @Nullable
    private static String checkImageUrl(@NonNull String imageUrl) throws IOException {
        Request request = new Request.Builder()
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Safari/601.1.42")
                .url(imageUrl)
                .build();

        Response response = new OkHttpClient().newCall(request).execute();

        if (response.code() == 200) {
            return imageUrl;
        } else {
            return null;
        }
    }

    /**
     * On a cache hit the callback runs immediately on the calling thread with no background work.
     * Otherwise the preview is built inside appController.runInBackground and passed to the
     * callback from there; that result is never null because buildAndCachePreview falls back to
     * defaultPreview.
     */
    public static void loadPreview(@NonNull final AppController appController, @NonNull final MetadataInformation metadataInformation,
                                   @NonNull final ResultCallback<LinkPreview> resultCallback) {
        final String resourceString = metadataInformation.toJSONString();

        LinkPreview linkPreview = getCachedPreviewByKey(resourceString);
        if (linkPreview != null) {
            resultCallback.result(linkPreview);
            return;
        }

        appController.runInBackground(new Runnable() {
            @Override
            public void run() {
                LinkPreview linkPreview = buildAndCachePreview(resourceString, metadataInformation);
                resultCallback.result(linkPreview);
            }
        });
    }

    @Nullable
    private static LinkPreview buildPreview(@NonNull MetadataInformation metadataInformation) {
        if (!isHttps(metadataInformation.link_url)) {
            return new LinkPreview(ImageHelper.toResourceString(R.drawable.ic_placeholder_link), null);
        }

        String imageUrl = null;
        if (CampusLink.CampusLinkType.isType(metadataInformation.link_type, CampusLink.CampusLinkType.TYPE_HTTP)) {
            imageUrl = firstValue(metadataInformation.favicon_url_data_list);
        }
        String title = firstValue(metadataInformation.title_data_list);

        if ((imageUrl == null) && (title == null)) {
            return null;
        }

        return new LinkPreview(imageUrl, title);
    }

    /**
     * Null results are replaced with defaultPreview but left out of the cache, so a later call
     * tries the network again; successful previews, including the non-https placeholder, are
     * cached.
     */
    private static LinkPreview buildAndCachePreview(@NonNull String resourceString, @NonNull MetadataInformation metadataInformation) {
        LinkPreview linkPreview = buildPreview(metadataInformation);
        if (linkPreview == null) {
            return defaultPreview(metadataInformation);
        } else {
            previewCache.put(resourceString, linkPreview);
            return linkPreview;
        }
    }

    @Nullable
    public static LinkPreview getCachedPreview(@Nullable MetadataInformation metadataInformation) {
        if (metadataInformation == null) {
            return null;
        }

        return getCachedPreviewByKey(metadataInformation.toJSONString());
    }

    @VisibleForTesting
    public static LinkPreview getCachedPreviewByKey(String key) {
        LinkPreview linkPreview = previewCache.get(key);

        return linkPreview;
    }

    @NonNull
    public static String extractHost(@NonNull String url) {
        int pos = url.indexOf("://");
        if (pos < 0) {
            return url;
        }

        String hostString = url.substring(pos + 3).split("/")[0];
        String[] hostParts = hostString.split("\\.");
        if (hostParts.length < 2) {
            return hostString;
        }

        return hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
    }

    @Nullable
    private static String getMetaContent(@NonNull XmlPullParser mXml, @NonNull String keyName) {
        String property = mXml.getAttributeValue(null, "property");
        return CoreUtils.objectsEqual(property, keyName) ? mXml.getAttributeValue(null, "content") : null;
    }

    private static boolean isHttps(@Nullable String url) {
        return url != null && url.startsWith("https://");
    }

    /**
     * Moves forward until a start tag with this name, descending into other elements instead of
     * skipping them; returns false at the first end tag or at the document end.
     */
    private static boolean advanceToTag(@NonNull XmlPullParser mXml, @NonNull String tag) throws IOException, XmlPullParserException {
        while (true) {
            int event = mXml.next();
            if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG) {
                return false;
            } else if (event == XmlPullParser.START_TAG && mXml.getName().equals(tag)) {
                return true;
            }
        }
    }

    @Nullable
    private static String nextTagInSet(@NonNull XmlPullParser mXml, @Nullable String tag, @NonNull Set<String> inSet) throws IOException, XmlPullParserException {
        while (true) {
            int event = mXml.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                return null;
            }

            if (event == XmlPullParser.END_TAG && !inSet.contains(tag)) {
                return null;
            }

            if (event == XmlPullParser.START_TAG) {
                tag = mXml.getName();
                if (inSet.contains(tag)) {
                    return tag;
                } else {
                    // skip tag by counting levels
                    int level = 1;
                    while (level > 0) {
                        int skippedEvent = mXml.next();
                        if (skippedEvent == XmlPullParser.START_TAG) {
                            tag = mXml.getName();
                            if (inSet.contains(tag)) {
                                return tag;
                            }

                            ++level;
                        } else if (skippedEvent == XmlPullParser.END_TAG) {
                            --level;
                        } else if (skippedEvent == XmlPullParser.END_DOCUMENT) {
                            return null;
                        }
                    }
                }
            }
        }
    }

    @Nullable
    private static String fetchHtml(String urlValue) throws IOException {
        Request request = new Request.Builder()
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Safari/601.1.42")
                .url(urlValue)
                .build();

        Response response = new OkHttpClient().newCall(request).execute();

        if (response.code() == 200) {
            return response.body().string();
        } else {
            return null;
        }
    }

    /**
     * Immutable result; either field may be null, and the constructor is package-private.
     */
    public static final class LinkPreview {
        @Nullable
        public final String imageUrl;

        @Nullable
        public final String title;

        @VisibleForTesting
        LinkPreview(@Nullable String imageUrl, @Nullable String title) {
            this.imageUrl = imageUrl;
            this.title = title;
        }
    }

}
