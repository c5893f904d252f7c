package app.core.chat.message.stanza;

/** A message of ours was received (a &lt;received unique_id=".."&gt; element), at timestamp (seconds). */
public class ChatComposingStanza extends ChatMessage {
    public final long timestamp;
    /** The unique id of the message it refers to. */
    public final String uniqueId;

    public ChatComposingStanza(String to, String from, String id, long timestamp, String uniqueId) {
        super(to, from, id);
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
    }
}
