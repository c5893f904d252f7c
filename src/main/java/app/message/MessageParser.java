/*
 * Decodes XMPP message stanzas from an XmlPullParser into the app's chat message classes. It also
 * registers Smack extension providers so that the custom children image, name, user_id, received,
 * read and blocked are kept as raw XML on Smack's own packets. parseMessage walks the children of
 * one message element through parseTextBody, parseTextWithAttribute and skipElement, each of which
 * leaves the parser on the end tag of the child it handled. The providers are registered once, by
 * the static initializer.
 */
package app.message;

import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatComposingStanza;
import app.core.chat.message.stanza.ChatMessage;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatPausedStanza;
import app.core.chat.message.stanza.ChatStateStanza;

import java.io.IOException;

import com.jalladex.utils.pair.Pair;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageParser {

    static {
        registerProviders();
    }

    private static void registerProvider(String elementName, String attributeName) {
        // All providers use the "jabber:client" namespace, matching getNamespace on the elements
        // they create.
        ProviderManager.addExtensionProvider(elementName, "jabber:client", createProvider(elementName, attributeName));
    }

    private static ExtensionElementProvider createProvider(final String elementName, final String attributeName) {
        return new ExtensionElementProvider() {
            @Override
            public Element parse(XmlPullParser xmlPullParser, int i) {
                return createExtensionElement(elementName, attributeName, xmlPullParser);
            }
        };
    }

    private static void registerProviders() {
        // A null attribute name means only the text body is kept; the last three also keep their
        // unique_id attribute.
        registerProvider("image", null);
        registerProvider("name", null);
        registerProvider("user_id", null);
        registerProvider("received", "unique_id");
        registerProvider("read", "unique_id");
        registerProvider("blocked", "unique_id");
    }

    private static String parseTextElement(String elementName, String attributeName, XmlPullParser xmlPullParser) {
        // Starts as "", so any failure, or a current element with a different name, yields an
        // empty XML string instead of an exception.
        String result = "";
        try {
            result = parseElement(elementName, attributeName, xmlPullParser, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String parseElement(String elementName, String attributeName,
                                       XmlPullParser xmlPullParser, String result) throws IOException,
            XmlPullParserException {
        if(xmlPullParser.getName().equals(elementName)) {

            if(attributeName == null) {
                result = "<" + elementName + ">" + parseTextBody(xmlPullParser, elementName) + "</" +
                        elementName + ">";
            } else {
                Pair<String, String> pair = parseTextWithAttribute(xmlPullParser, elementName, attributeName);
                String attribute = pair.getSecond();
                // Example: <read unique_id="a1">42</read> is rebuilt as the same string; without
                // the attribute the output is <read>42</read>.
                result = "<" + elementName +
                        (attribute == null ? "" : " " + attributeName + "=\"" + attribute + "\"") + ">" +
                        pair.getFirst() + "</" +
                        elementName + ">";
            }
        }
        return result;
    }
          /**
           * Parses eagerly, before the element is constructed, so toXML returns the stored string
           * and never touches the parser again.
           */
          private static ExtensionElement createExtensionElement( final String elementName, final String attributeName, XmlPullParser xmlPullParser) {

            final String xml = parseTextElement(elementName, attributeName, xmlPullParser);
            return new DefaultExtensionElement(elementName, attributeName) {

                @Override
                public String toXML(String enclosingNamespace) {
                    return xml;
                }

                @Override
                public String getElementName() {
                    return elementName;
                }

                @Override
                public String getNamespace() {
                    return "jabber:client";
                }
            };
        }

    /**
     * Returns one stanza chosen by priority: received, then read, then composing, then paused,
     * then blocked, then body. A message with none of these returns null, as does one with only an
     * image. If a child repeats, its last occurrence wins. The parser must start on the message
     * start tag and is left on the message end tag.
     */
    public static ChatMessage parseMessage(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String to = null;
        String from = null;
        String id = null;

        Pair<String, String> receivedItem = null;
        Pair<String, String> readItem = null;
        Pair<String, String> blockedItem = null;
        String imageString = null;
        String bodyString = null;
        String typingString = null;
        String typingPausedString = null;

        parser.require(XmlPullParser.START_TAG, null, "message");
        to = parser.getAttributeValue(null, "to");
        from = parser.getAttributeValue(null, "from");
        id = parser.getAttributeValue(null, "id");
        // Each helper consumes its child through that child's end tag, so the next END_TAG seen
        // here belongs to the message itself; text between children is skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("body")) {
                bodyString = parseTextBody(parser, "body");
            } else if(name.equals("image")) {
                imageString = parseTextBody(parser, "image");
            } else if(name.equals("received")) {
                receivedItem = parseTextWithAttribute(parser, "received", "unique_id");
            } else if(name.equals("read")) {
                readItem = parseTextWithAttribute(parser, "read", "unique_id");
            } else if(name.equals("composing")) {
                typingString = parseTextBody(parser, "composing");
            } else if(name.equals("paused")) {
                typingPausedString = parseTextBody(parser, "paused");
            } else if(name.equals("blocked")) {
                blockedItem = parseTextWithAttribute(parser, "blocked", "unique_id");
            } else {
                // Unknown children are skipped whole, with any nested content, so they cannot end
                // the loop early.
                skipElement(parser);
            }
        }
        if(receivedItem != null) {
            long timestamp;
            try {
                // The element text is read as a long. If it is empty or not numeric, the current
                // time in seconds is used; for example, an empty <received/> gets
                // currentTimeMillis()/1000.
                timestamp = Long.parseLong(receivedItem.getFirst());
            } catch (Throwable ignore) {
                timestamp = System.currentTimeMillis() / 1000;
            }
            return new ChatComposingStanza(to, from, id, timestamp, receivedItem.getSecond());
        } else if(readItem != null) {
            long timestamp;
            try {
                timestamp = Long.parseLong(readItem.getFirst());
            } catch (Throwable ignore) {
                timestamp = System.currentTimeMillis() / 1000;
            }
            return new ChatPausedStanza(to, from, id, timestamp, readItem.getSecond());
        } else if(typingString != null) {
            // Composing and paused carry no payload; only their presence matters.
            return new ChatMessageStanza(to, from, id);
        } else if(typingPausedString != null) {
            return new ChatStateStanza(to, from, id);
        } else if(blockedItem != null) {
            long timestamp;
            try {
                timestamp = Long.parseLong(blockedItem.getFirst());
            } catch (Throwable ignore) {
                timestamp = System.currentTimeMillis() / 1000;
            }
            return new BlockedMessage(to, from, id, timestamp, blockedItem.getSecond());
        } else if(bodyString != null) {
            return new BodyMessage(to, from, id, bodyString, imageString);
        } else {
            return null;
        }
    }

    private static String parseTextBody(XmlPullParser parser, String elementName) throws IOException,
            XmlPullParserException {
        // Reads a child whose content is plain text. For an empty element such as <composing/>,
        // the next event is already the end tag, so "" is returned. A child containing nested
        // elements fails nextTag or the final require with XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, elementName);
        String bodyText = "";
        if(parser.next() == XmlPullParser.TEXT) {
            bodyText = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return bodyText;
    }

    private static Pair<String, String> parseTextWithAttribute(XmlPullParser parser, String elementName,
                                                   String attributeName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, elementName);
        String attributeValue = null;
        // The attribute is matched by name. If it is absent, the Pair's second slot is null; the
        // first slot holds the text, read as parseTextBody would.
        for(int i=0;i<parser.getAttributeCount();i++) {
            if(parser.getAttributeName(i).equals(attributeName)) {
                attributeValue = parser.getAttributeValue(i);
                break;
            }
        }
        String bodyText = "";
        if(parser.next() == XmlPullParser.TEXT) {
            bodyText = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return new Pair<String, String>(bodyText, attributeValue);
    }

    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts depth from the current start tag. For <x><y/></x>, depth starts at 1, y's start
        // makes 2, y's end makes 1 and x's end makes 0, which leaves the parser on x's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
