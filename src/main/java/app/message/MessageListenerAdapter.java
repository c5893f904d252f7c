/*
 * Base class for listeners that handle only some events: a subclass overrides just the methods it
 * needs and inherits the rest. It can still be registered wherever a full MessageListener is
 * expected, such as in MessageListenerList.
 */
package app.message;

import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatComposingStanza;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatPausedStanza;
import app.core.chat.message.stanza.ChatStateStanza;

// No-op implementation of every MessageListener method
public class MessageListenerAdapter implements MessageListener {

    @Override
    public void onBlocked(BlockedMessage blocked) {
    }

    @Override
    public void onMessage(BodyMessage body) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onRead(ChatPausedStanza chatPausedStanza) {
    }

    @Override
    public void onComposing(ChatMessageStanza chatMessageStanza) {
    }

    @Override
    public void onPaused(ChatStateStanza chatStateStanza) {
    }

    @Override
    public void onReceived(ChatComposingStanza chatComposingStanza) {
    }
}
