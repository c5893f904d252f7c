/*
 * Callback contract for events decoded from chat message stanzas, plus connection state changes.
 * Each stanza method takes the class MessageParser.parseMessage builds for that event; for
 * example, onRead receives the ChatPausedStanza produced from a read element.
 */
package app.message;

import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatComposingStanza;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatPausedStanza;
import app.core.chat.message.stanza.ChatStateStanza;

public interface MessageListener {

    void onBlocked(BlockedMessage blocked);

    void onMessage(BodyMessage body);

    void onConnectionChanged(boolean connected);

    void onRead(ChatPausedStanza chatPausedStanza);

    void onComposing(ChatMessageStanza chatMessageStanza);

    void onPaused(ChatStateStanza chatStateStanza);

    void onReceived(ChatComposingStanza chatComposingStanza);
}
