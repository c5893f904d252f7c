package app.core.chat.message.stanza;

/** A message of ours was read (a &lt;read unique_id=".."&gt; element), at timestamp (seconds). */
public class ChatPausedStanza extends ChatMessage {
    public final long timestamp;
    /** The unique id of the message it refers to. */
    public final String uniqueId;

    public ChatPausedStanza(String to, String from, String id, long timestamp, String uniqueId) {
        super(to, from, id);
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
    }
}
