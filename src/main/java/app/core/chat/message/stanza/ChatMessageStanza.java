package app.core.chat.message.stanza;

/** The other side is composing (a &lt;composing&gt; element). */
public class ChatMessageStanza extends ChatMessage {

    public ChatMessageStanza(String to, String from, String id) {
        super(to, from, id);
    }
}
