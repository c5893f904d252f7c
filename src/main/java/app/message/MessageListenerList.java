/*
 * Fan-out MessageListener: it is itself a listener, and each callback is forwarded to the
 * listeners returned by the inherited getListeners(), so one instance can be handed to code that
 * accepts a single MessageListener. Delivery follows the order of getListeners(). No method
 * catches exceptions, so a listener that throws stops delivery to the listeners after it.
 */
package app.message;

import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatComposingStanza;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatPausedStanza;
import app.core.chat.message.stanza.ChatStateStanza;

import com.jalladex.utils.ListenerRegistry;

public class MessageListenerList extends ListenerRegistry<MessageListener> implements MessageListener {

    @Override
    public void onBlocked(BlockedMessage blocked) {
        // With no registered listeners the loop runs zero times and the event is dropped silently;
        // the same holds for every method below.
        for(MessageListener listener: getListeners()) {
            listener.onBlocked(blocked);
        }
    }

    @Override
    public void onMessage(BodyMessage body) {
        for(MessageListener listener: getListeners()) {
            listener.onMessage(body);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        for(MessageListener listener: getListeners()) {
            listener.onConnectionChanged(connected);
        }
    }

    @Override
    public void onRead(ChatPausedStanza chatPausedStanza) {
        for(MessageListener listener: getListeners()) {
            listener.onRead(chatPausedStanza);
        }
    }

    @Override
    public void onComposing(ChatMessageStanza chatMessageStanza) {
        for(MessageListener listener: getListeners()) {
            listener.onComposing(chatMessageStanza);
        }
    }

    @Override
    public void onPaused(ChatStateStanza chatStateStanza) {
        for(MessageListener listener: getListeners()) {
            listener.onPaused(chatStateStanza);
        }
    }

    @Override
    public void onReceived(ChatComposingStanza chatComposingStanza) {
        for(MessageListener listener: getListeners()) {
            listener.onReceived(chatComposingStanza);
        }
    }
}
