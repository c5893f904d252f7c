/*
 * Splits a string into an ordered list of fragments that are either plain text or links. linkify
 * first collects the start of every link, meaning the earliest scheme prefix or email-shaped run
 * found by findEnd, and jumps past the next whitespace after each start before searching again. A
 * second pass emits the text between starts as plain fragments and each start up to the next
 * whitespace as a link fragment whose url equals its text. LinkifiedTextFragment prefixes
 * email-shaped urls with mailto:.
 */
package com.jalladex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Linkifier {

    private static final String[] schemes = {"http://", "https://", "tel://", "mailto://"};
    private static final String[] separators = {" ", "\t", "\n"};
    /**
     * Matched with find, so an email can begin in the middle of a word.
     */
    private static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private static final Pattern emailWithTextPattern = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+.*");

    private static int findEnd(@NonNull String text, @NonNull String[] delimiters, int startPos, boolean withEmail) {
        if (startPos >= text.length()) {
            return text.length();
        }

        int minPos = text.length();

        for (String delimiter : delimiters) {
            int end = text.indexOf(delimiter, startPos);
            if (end != -1 && end < minPos) {
                minPos = end;
            }
        }

        if (withEmail) {
            Matcher matcher = emailPattern.matcher(text);
            if (matcher.find(startPos)) {
                int end = matcher.start();
                if (end != -1 && end < minPos) {
                    minPos = end;
                }
            }
        }

        return minPos;
    }

    public static List<LinkifiedTextFragment> linkify(@Nullable String text) {
        List<LinkifiedTextFragment> fragments = new ArrayList<>();

        // Empty input gives an empty list rather than one empty fragment.
        if (CoreUtils.isEmpty(text)) {
            return fragments;
        }

        List<Integer> schemesPositions = new ArrayList<>();
        int schemePos = findEnd(text, schemes, 0, true);

        // findEnd returns the text length when nothing more is found
        while (schemePos < text.length()) {
            schemesPositions.add(schemePos);
            // Searching from one past the start keeps the link's own scheme from being found
            // again; the next scheme search begins one past the separator, and an end at the text
            // length makes findEnd return at once.
            int endPos = findEnd(text, separators, schemePos + 1, false);
            schemePos = findEnd(text, schemes, endPos + 1, true);
            if (schemePos >= text.length()) {
                break;
            }
        }

        if (schemesPositions.isEmpty()) {
            fragments.add(new LinkifiedTextFragment(text));
            return fragments;
        }

        int processedTextPos = 0;

        for (Integer schemeStart : schemesPositions) {
            // Text before a link is added only when non-empty, so a link at index 0 yields no
            // empty fragment.
            if (processedTextPos < schemeStart) {
                fragments.add(new LinkifiedTextFragment(text.substring(processedTextPos, schemeStart)));
            }

            int schemeEnd = findEnd(text, separators, schemeStart, false);
            String url = text.substring(schemeStart, schemeEnd);
            fragments.add(new LinkifiedTextFragment(url, url));
            processedTextPos = schemeEnd;
        }

        if (processedTextPos < text.length()) {
            fragments.add(new LinkifiedTextFragment(text.substring(processedTextPos)));
        }

        return fragments;
    }

    public static final class LinkifiedTextFragment {
        @NonNull
        public final String text;

        @Nullable
        public final String url;

        public LinkifiedTextFragment(@NonNull String text) {
            this(text, null);
        }

        public LinkifiedTextFragment(@NonNull String text, @Nullable String url) {
            this.text = text;
            if (url != null && emailWithTextPattern.matcher(url).matches()) {
                this.url = "mailto:" + url;
            } else {
                this.url = url;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LinkifiedTextFragment)) return false;

            LinkifiedTextFragment that = (LinkifiedTextFragment) o;

            return text.equals(that.text) && CoreUtils.objectsEqual(url, that.url);
        }

        @Override
        public String toString() {
            return "LinkifiedTextFragment{" +
                    "text='" + text + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

}
