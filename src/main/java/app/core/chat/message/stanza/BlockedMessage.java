package app.core.chat.message.stanza;

/** A message of ours was blocked (a &lt;blocked unique_id=".."&gt; element), at timestamp (seconds). */
public class BlockedMessage extends ChatMessage {
    public final long timestamp;
    /** The unique id of the message it refers to. */
    public final String uniqueId;

    public BlockedMessage(String to, String from, String id, long timestamp, String uniqueId) {
        super(to, from, id);
        this.timestamp = timestamp;
        this.uniqueId = uniqueId;
    }
}
