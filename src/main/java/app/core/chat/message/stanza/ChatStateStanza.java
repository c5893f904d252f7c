package app.core.chat.message.stanza;

/** The other side paused composing (a &lt;paused&gt; element). */
public class ChatStateStanza extends ChatMessage {

    public ChatStateStanza(String to, String from, String id) {
        super(to, from, id);
    }
}
