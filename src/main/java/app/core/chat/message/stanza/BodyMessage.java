package app.core.chat.message.stanza;

/** A message with a text body and an optional image url. */
public class BodyMessage extends ChatMessage {
    public final String body;
    public final String image;

    public BodyMessage(String to, String from, String id, String body, String image) {
        super(to, from, id);
        this.body = body;
        this.image = image;
    }
}
