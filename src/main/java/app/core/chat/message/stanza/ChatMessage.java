package app.core.chat.message.stanza;

/** A chat message stanza as MessageParser reads it: its addressing attributes. */
public abstract class ChatMessage {
    public final String to;
    public final String from;
    public final String id;

    protected ChatMessage(String to, String from, String id) {
        this.to = to;
        this.from = from;
        this.id = id;
    }
}
