/*
 * Keeps one XMPP connection for the current user and exchanges chat stanzas over it. The
 * constructor starts runChatLoop on a serial queue. That loop connects once network, session
 * state, configuration and user allow it, then takes requests from pendingRequests one at a time
 * and sends them. It waits on the shared lock, which enqueue calls, the session and configuration
 * listeners and close all notify. Public send methods build the message XML on the caller's thread
 * and only enqueue it, so completion callbacks run later on the loop thread. Incoming stanzas are
 * parsed, checked against sentMessageIds and passed to the registered MessageListeners.
 */
package app.chat;

import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import app.message.MessageListener;
import app.message.MessageListenerList;
import app.message.MessageParser;
import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatComposingStanza;
import app.core.chat.message.stanza.ChatMessage;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatPausedStanza;
import app.core.chat.message.stanza.ChatStateStanza;
import app.school.DataModel;
import app.feed.listener.EmptyFeedListener;
import app.log.Logger;
import app.ui.ViewUtils;

import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.utils.thread.SerialQueue;

import org.jivesoftware.smack.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends and receives chat messages over XMPP using Smack. Outgoing packets are queued
 * and sent one by one from a worker thread.
 */
public class ChatController extends ControllerBase {

  /**
   * Domain part of the configured host, set by connectTo and used to build both addresses of every
   * outgoing message.
   */
  private String serviceName;
  /**
   * A null value means disconnected; isConnected tests only this field, and disconnect clears it
   * before closing.
   */
  private AbstractXMPPConnection connection;
  /**
   * FIFO of raw XML strings with optional completion callbacks, guarded by lock; runChatLoop
   * removes from the front.
   */
  private final List<Pair<String, ResultCallback<Boolean>>> pendingRequests = new ArrayList<>();
  /**
   * Monitor for every wait in runChatLoop; notifyAll on it wakes the loop so it re-checks
   * connection, queue and stop state.
   */
  private final Object lock = new Object();
  /**
   * Ids of messages built here, capped at the newest 300 by createMessageElementWithId, so
   * dispatchStanza can drop stanzas that carry our own ids.
   */
  private final List<String> sentMessageIds = new ArrayList<String>();
  /**
   * Recipient jid mapped to a millisecond time: the time of a sent composing message, or 0 after a
   * chat message. getPendingDelay turns entries into paused messages.
   */
  private final Map<String, Long> lastSentTimes = new HashMap<String, Long>();
  private boolean stopped = false;
  private final SerialQueue taskQueue = new SerialQueue("ChatSubController-tasks-queue");
  private final NoOpListener lifecycleListener;
  private final EmptyFeedListener appConfigListener;
  /**
   * Fans parsed incoming stanzas and connection changes out to the listeners added by
   * addMessageListener or sendCommand.
   */
  private final MessageListenerList chatDispatcher;

  public ChatController(final AppController masterController, final DataModel dataModel) {
    super(masterController, dataModel);

    // Login and user changes only wake the loop, which then retries ensureConnected against the
    // new session state.
    this.lifecycleListener = new NoOpListener() {
      @Override
      public void onLoginStateChanged() {
        synchronized (ChatController.this.lock) {
          ChatController.this.lock.notifyAll();
        }
      }
      @Override
      public void onCurrentUserChanged() {
        synchronized (ChatController.this.lock) {
          ChatController.this.lock.notifyAll();
        }
      }
    };
    App.getSessionManager().addListener(lifecycleListener);

    // Configuration changes also wake the loop, since the XMPP host comes from the app
    // configuration.
    this.appConfigListener = new EmptyFeedListener() {
      @Override
      public void onAppConfigurationChanged() {
        synchronized (ChatController.this.lock) {
          ChatController.this.lock.notifyAll();
        }
      }
    };

    App.getDataModel().addListener(appConfigListener);
    chatDispatcher = new MessageListenerList();
    // The loop runs until close sets stopped, so it holds this queue's task for the controller's
    // whole life.
    this.taskQueue.post(new Runnable(){
      @Override
      public void run() {
        runChatLoop();
      }
    });
  }

  private boolean isConnected() {
    return this.connection != null;
  }

  /**
   * Runs on Smack's listener thread. The stanza is turned back into XML text and re-parsed with
   * MessageParser; any failure is only logged.
   */
  private void onStanza(@Nullable final Stanza packet) {
    Logger.log(Logger.Level.CHAT_BASIC, "Received stanza: " + packet);
    if (null == packet) {
      return;
    }
    try {
      final CharSequence xml = packet.toXML(null);
      if (null == xml) {
        Logger.log(Logger.Level.CHAT_BASIC, "Could not read stanza: null XML");
        return;
      }
      final String packetResponseXML = xml.toString();
      final XmlPullParser xmlParser = Xml.newPullParser();
      // With namespace processing off, element names are matched as they appear in the text,
      // prefixes included.
      xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      final StringReader stringReader = new StringReader(packetResponseXML);
      xmlParser.setInput(stringReader);
      // Moves the parser onto the root start tag, where parseStanza expects it.
      xmlParser.nextTag();
      parseStanza(xmlParser);
    } catch (Throwable t) {
      Logger.log(Logger.Level.CHAT_BASIC, "Could not read stanza: " + t.getMessage());
    }
  }

  private void parseStanza(final XmlPullParser xmlParser) throws IOException, XmlPullParserException {
    // A null result means the stanza was not recognised, and it is dropped without notifying
    // anyone.
    final ChatMessage response = MessageParser.parseMessage(xmlParser);
    if (null == response) {
      return;
    }
    dispatchStanza(response);
  }

  /**
   * Looks at one lastSentTimes entry, the first in HashMap order. If no more than 1000 ms have
   * passed since its time, it returns the elapsed time (at least 1). Otherwise it removes the
   * entry, sends a paused message to that jid right away and returns null. Example: an entry at
   * 20,000 checked at 20,600 returns 600; checked at 21,100 it triggers the paused message. An
   * entry of 0 from sendChatMessage always triggers at once.
   */
  private Long getPendingDelay() {
    final User user = App.getSessionManager().getCurrentUser();
    if (null == user) {
      return null;
    }
    try {
      if (this.lastSentTimes.isEmpty()) {
        return null;
      }

      final String nextUserId = this.lastSentTimes.keySet().iterator().next();
      final Long nextSendTime = this.lastSentTimes.get(nextUserId);

      if (System.currentTimeMillis() <= nextSendTime + 1000) {
        return Math.max(1, System.currentTimeMillis() - nextSendTime

        );
      }
      this.lastSentTimes.remove(nextUserId);
      // Sent directly on the calling thread with no callback, not through pendingRequests.
      sendMessage(buildPausedXml(user, nextUserId), null);
      return null;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Body of the worker thread. Each pass connects (retrying every 5 s or on notify), takes at most
   * one request, flushes due paused messages, sends the request and refreshes pendingDelay. When
   * stopped is seen, it closes the connection and returns.
   */
  private void runChatLoop() {
    Logger.log(Logger.Level.CHAT_ADVANCED, "Started chat thread");
    Long pendingDelay = null;
    Pair<String, ResultCallback<Boolean>> currentRequest = null;

    while (!this.stopped) {
      Logger.log(Logger.Level.CHAT_ADVANCED, "Start of chat thread main loop");
      //attempt to connect if not already
      while (!ensureConnected() && !this.stopped) {
        //whenever we get notified a state has changed, force us out of wait() to re-acquire connection
        synchronized (this.lock) {
          // waitFor ends early when any listener, enqueue or close calls notifyAll on lock.
          CoreUtils.waitFor(this.lock, 5000);
        }
      }

      //bail if the controller has been closed
      if (this.stopped) {
        Logger.log(Logger.Level.CHAT_ADVANCED, "Chat thread killed, breaking main loop");
        // continue jumps back to the while condition, which exits because stopped is set.
        continue;
      }

      Logger.log(Logger.Level.CHAT_ADVANCED, "Connected!");
      //if no request is pending, wait for one
      if (null == currentRequest) {
        Logger.log(Logger.Level.CHAT_ADVANCED, "Current request to send is null, waiting for a new one...");
        synchronized (this.lock) {
          // While lastSentTimes has entries, this wait is skipped, so the pass goes straight on to
          // getPendingDelay. A pendingDelay limits each wait and is recomputed after it.
          while (this.pendingRequests.isEmpty() && this.lastSentTimes.isEmpty() && !this.stopped && isConnected()) {
            if (null == pendingDelay) {
              CoreUtils.waitForever(this.lock);
            } else {
              CoreUtils.waitFor(this.lock, pendingDelay);
              pendingDelay = getPendingDelay();
            }
          }
          // The loop can end with the queue still empty (stop, disconnect or pending paused
          // entries), so currentRequest may stay null for this pass.
          if (!this.pendingRequests.isEmpty()) {
            currentRequest = this.pendingRequests.remove(0);
          }
        }
        Logger.log(Logger.Level.CHAT_ADVANCED, "Current request to send is no longer null, proceeding");
      }

      //verify the network didn't die while waiting for next packet
      if (!this.stopped && isConnected()) {
        //send pending paused events
        pendingDelay = getPendingDelay();

        //verify the network didn't die while sending out key events
        if (!this.stopped && null != currentRequest && isConnected()) {
          // sendStanza runs the request's callback synchronously here, so callbacks set by
          // sendComposing and sendChatMessage update lastSentTimes on this thread.
          sendMessage(currentRequest.getFirst(), currentRequest.getSecond());
          if (!this.stopped && isConnected()) {
            pendingDelay = getPendingDelay();
          }
          //clear pending request to send
          currentRequest = null;
        }
      }
    }

    Logger.log(Logger.Level.CHAT_ADVANCED, "Terminating chat thread, closing connection...");
    //shut down connection
    try {
      // The field is copied to a local before the null check, so the test and the call see the
      // same object.
      final AbstractXMPPConnection connection = this.connection;
      if (null != connection) {
        connection.disconnect();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    Logger.log(Logger.Level.CHAT_ADVANCED, "Chat server thread terminated!");
  }

  /**
   * Going inactive first tears down the connection, so listeners are told false only after the
   * field is cleared.
   */
  private void setSessionActive(final boolean active) {
    if (active) {
      this.chatDispatcher.onConnectionChanged(true);
    } else {
      disconnect();
      this.chatDispatcher.onConnectionChanged(false);
    }
  }

  /**
   * The field is cleared before disconnecting, so isConnected reports false even if disconnect
   * throws. A null field makes the call throw, and that lands in the catch block.
   */
  private void disconnect() {
    //extract current connection and unset it
    final AbstractXMPPConnection connection = this.connection;
    this.connection = null;

    //disconnect (no-throwable)
    try {
      connection.disconnect();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps the string in a Stanza whose toXML returns it unchanged, so the prebuilt XML goes out
   * verbatim. callback may be null.
   */
  private void sendMessage(final String msg, final ResultCallback<Boolean> callback) {
    Logger.log(Logger.Level.CHAT_BASIC, "Sending packet: " + msg);
    sendStanza(new Stanza() {
      @Override
      public String toXML(String enclosingNamespace) {
        return msg;
      }
      @Override
      public String toString() {
        return msg;
      }
    }, callback);
  }

  /**
   * Reports true once the connection accepts the stanza and false on any throwable, including a
   * null connection. Each callback call has its own catch, so a throwing success callback is not
   * reported a second time as false.
   */
  private void sendStanza(final Stanza stanza, final ResultCallback<Boolean> callback) {
    try {
      this.connection.sendStanza(stanza);
      if (null != callback) {
        try {
          callback.result(true);
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      if (null != callback) {
        try {
          callback.result(false);
        } catch (Throwable tt) {
          tt.printStackTrace();
        }
      }
    }
  }

  private void enqueueMessage(final String msg) {
    enqueueRequest(msg, null);
  }

  /**
   * notifyAll wakes runChatLoop if it is blocked waiting for work.
   */
  private void enqueueRequest(final String msg, final ResultCallback<Boolean> callback) {
    synchronized (this.lock) {
      this.pendingRequests.add(new Pair<String, ResultCallback<Boolean>>(msg, callback));
      this.lock.notifyAll();
    }
  }

  /**
   * Returns true at once if a connection exists. Otherwise it tries a new one only when the
   * network is up, the session state is 2, a non-empty xmpp_host is configured and a user is
   * logged in.
   */
  private boolean ensureConnected() {
    Logger.log(Logger.Level.CHAT_ADVANCED, "Checking connection status");
    if (null != this.connection) {
      Logger.log(Logger.Level.CHAT_ADVANCED, "Already connected, nothing to do");
      return true;
    }
    Logger.log(Logger.Level.CHAT_ADVANCED, "Not connected, attempting connection...");
    //attempt to connect

    //check network connectivity
    if (!ViewUtils.isNetworkConnected(App.getContext())) {
      return false;
    }

    //only connect while the user controller is in state 2
    if (2 != App.getSessionManager().getSessionState()) {
      return false;
    }

    //check we have a configured xmpp host
    final AppConfiguration config = App.getDataModel().getSchoolStore().getAppConfiguration();
    if (null == config) {
      return false;
    }
    if (null == config.xmpp_host || "".equals(config.xmpp_host)) {
      return false;
    }
    final User user = App.getSessionManager().getCurrentUser();
    if (null == user) {
      return false;
    }

    //attempt connection using user details
    return connectTo(config.xmpp_host, user);
  }

  /**
   * Expects the host as exactly one "name:port" pair; any other colon count returns false before a
   * connection is created.
   */
  private boolean connectTo(final String url, final User user) {
    //if already connected return true as nothing to do
    if (isConnected()) {
      return true;
    }

    // For example "a:5222" gives serviceName "a" and port 5222, and "a" alone gives one part and
    // fails.
    final String[] parts = url.split(":");
    if (parts.length != 2) {
      return false;
    }
    this.serviceName = parts[0];
    final int port = Integer.parseInt(parts[1]);

    final XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
    .setXmppDomain(JidCreate.domainBareFromOrThrowUnchecked(this.serviceName))
    .setHost(this.serviceName)
    .setPort(port)
    .setCompressionEnabled(false)
    .build();
    // The field is set before connecting, so if connect or login fails, disconnect in the catch
    // block must clear it again.
    this.connection = new XMPPTCPConnection(config);
    try {
      synchronized(this) {
        // Captured so the error handler can tell whether this connection is still the current one.
        // An error on a replaced connection then leaves the newer session alone.
        final XMPPConnection activeConnection = this.connection;
        this.connection.addConnectionListener(new ConnectionListener(){
          @Override public void authenticated(XMPPConnection connection, boolean resumed) { }
          @Override public void connected(XMPPConnection connection) { }
          @Override public void connectionClosed() { }
          @Override
          public void connectionClosedOnError(Exception e) {
            synchronized(ChatController.this) {
              if (activeConnection == ChatController.this.connection) {
                ChatController.this.setSessionActive(false);
              }
            }
          }
        });
        // A null filter passes every stanza to onStanza, which ignores what MessageParser does not
        // recognise.
        this.connection.addAsyncStanzaListener(new StanzaListener(){
          @Override
          public void processStanza(Stanza packet) {
            ChatController.this.onStanza(packet);
          }
        }, null);
        this.connection.connect();

        // Login uses the user's jid and jid_pass. Only after it succeeds are listeners told the
        // session is active.
        this.connection.login(user.jid, user.jid_pass);
        setSessionActive(true);
      }
    } catch (Throwable t) {
      t.printStackTrace();
      disconnect();
    }

    // True only if connect and login both succeeded; the catch block has otherwise cleared the
    // field.
    return isConnected();
  }

  private Document createDocument() throws ParserConfigurationException {
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    final DocumentBuilder builder = factory.newDocumentBuilder();
    return builder.newDocument();
  }

  private Element createMessageElement(@NonNull final User user, final String to, final Document doc) {
    return createMessageElementWithId(user, to, doc, null);
  }

  /**
   * Addresses are formed as id@serviceName, so connectTo must have run first. The element becomes
   * the document's root, so doc must be a fresh, empty document. When generatedId is non-null, its
   * single slot receives the new UUID.
   */
  private Element createMessageElementWithId(@NonNull final User user, final String to, final Document doc, @Nullable @Size(1) String[] generatedId) {
    //create message element
    final Element messageElement = doc.createElement("message");
    messageElement.setAttribute("to", to + "@" + this.serviceName);
    messageElement.setAttribute("from", user.jid + "@" + this.serviceName);
    messageElement.setAttribute("type", "chat");

    //generate unique id for message
    final String idVal = UUID.randomUUID().toString();
    if (null != generatedId) {
      generatedId[0] = idVal;
    }
    this.sentMessageIds.add(idVal);
    // The oldest ids are dropped first, so only the last 300 sent messages are filtered on
    // receipt.
    while (this.sentMessageIds.size() > 300) {
      this.sentMessageIds.remove(0);
    }
    messageElement.setAttribute("id", idVal);

    //attach to document
    doc.appendChild(messageElement);
    return messageElement;
  }

  /**
   * Produces a message with a composing child addressed to recipient.jid.
   */
  private String buildComposingXml(final User user, final User recipient) throws ParserConfigurationException, TransformerException {
    //create a document to build the xml structure
    final Document doc = createDocument();

    //create message element
    final Element messageElement = createMessageElement(user, recipient.jid, doc);

    //create composing element
    final Element composingElement = doc.createElement("composing");
    // The single-space text makes the element carry a text child instead of being empty.
    composingElement.setTextContent(" ");

    //attach elements to parent
    messageElement.appendChild(composingElement);

    //convert xml into a string
    return toXmlString(doc);
  }

  /**
   * The read element names the acknowledged message in unique_id, and its text is the current time
   * in whole seconds; for example 5,999 ms becomes "5".
   */
  private String buildReadXml(final String uniqueId, @NonNull final User user, @NonNull final User recipient) throws ParserConfigurationException, TransformerException {
    //create a document to build the xml structure
    final Document doc = createDocument();

    //create message element
    final Element messageElement = createMessageElement(user, recipient.jid, doc);

    //create read element
    final Element readElement = doc.createElement("read");
    readElement.setAttribute("unique_id", uniqueId);
    readElement.setTextContent("" + (System.currentTimeMillis() / 1000));

    //attach elements to parent
    messageElement.appendChild(readElement);

    //convert xml into a string
    return toXmlString(doc);
  }

  /**
   * Builds the message with a body placeholder plus optional image, name and user_id elements,
   * serializes it, then puts the escaped text where the placeholder was. The new message id is
   * passed out through generatedId.
   */
  private String buildChatXml(final String message, final String image, final User user, final User recipient, @Nullable @Size(1) String[] generatedId) throws ParserConfigurationException, TransformerException {
    final String userId = user.id + "";
    final String username = user.username;

    //create a document to build the xml structure
    final Document doc = createDocument();

    //create message element
    final Element messageElement = createMessageElementWithId(user, recipient.jid, doc, generatedId);

    //create body element with a placeholder that is replaced by the escaped message text after serialization
    final Element body = doc.createElement("body");
    // Only letters and underscores, so the transformer writes it unchanged and it acts as a
    // literal regex in replaceAll below.
    final String placeholder = "OLL_CHAT_MESSAGE_TEXT_PLACEHOLDER";
    body.setTextContent(placeholder);

    //attach body to parent
    messageElement.appendChild(body);

    //attach image if needed
    if (null != image ) {
      final Element imageElement = doc.createElement("image");
      imageElement.setTextContent(image);
      messageElement.appendChild(imageElement);
    }

    //create name element
    final Element nameElement = doc.createElement("name");
    nameElement.setTextContent(username);

    //add name to parent
    messageElement.appendChild(nameElement);

    //create user id element
    final Element userIdElement = doc.createElement("user_id");
    userIdElement.setTextContent(userId);

    //add user id to parent
    messageElement.appendChild(userIdElement);

    //convert the XML structure to a string
    final String quotedMsg = Matcher.quoteReplacement(StringUtils.escapeForXmlText(message).toString());
    return toXmlString(doc).replaceAll(placeholder, quotedMsg);
  }

  /**
   * jid here is a lastSentTimes key, so getPendingDelay can address the paused message without a
   * User object.
   */
  private String buildPausedXml(final User user, final String jid) throws ParserConfigurationException, TransformerException {
    //create a document to build the xml structure
    final Document doc = createDocument();

    //create message element
    final Element messageElement = createMessageElement(user, jid, doc);

    //create paused element
    final Element composingElement = doc.createElement("paused");
    composingElement.setTextContent(" ");

    //attach elements to parent
    messageElement.appendChild(composingElement);

    //convert xml into a string
    return toXmlString(doc);
  }

  /**
   * Own-id echoes are dropped unless they are BlockedMessage or ChatComposingStanza. The
   * instanceof chain picks the first matching type, so its order decides the handler if one type
   * extends another. Other types are ignored.
   */
  private void dispatchStanza(final ChatMessage stanza) {
    if (this.sentMessageIds.contains(stanza.id) && !(stanza instanceof BlockedMessage) && !(stanza instanceof ChatComposingStanza)) {
      //ignore stanzas carrying the id of a message we sent, except blocked and composing ones
      return;
    }

    if (stanza instanceof ChatMessageStanza) {
      this.chatDispatcher.onComposing((ChatMessageStanza)stanza);
    } else if (stanza instanceof ChatStateStanza) {
      this.chatDispatcher.onPaused((ChatStateStanza)stanza);
    } else if (stanza instanceof BodyMessage) {
      this.chatDispatcher.onMessage((BodyMessage) stanza);
    } else if (stanza instanceof ChatComposingStanza) {
      this.chatDispatcher.onReceived((ChatComposingStanza)stanza);
    } else if (stanza instanceof ChatPausedStanza) {
      this.chatDispatcher.onRead((ChatPausedStanza)stanza);
    } else if (stanza instanceof BlockedMessage) {
      this.chatDispatcher.onBlocked((BlockedMessage)stanza);
    }
  }

  /**
   * A new Transformer per call writes the whole document as UTF-8 text with no XML declaration.
   */
  private String toXmlString(final Document doc) throws TransformerException {
    final Transformer transformer = TransformerFactory.newInstance().newTransformer();
    final StringWriter output = new StringWriter();
    final StreamResult result = new StreamResult(output);
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    final DOMSource source = new DOMSource(doc);
    transformer.transform(source, result);
    return output.toString();
  }

  /**
   * Same effect as addMessageListener: the callback is added to the dispatcher.
   */
  public void sendCommand(final MessageListener callback) {
    this.chatDispatcher.addListener(callback);
  }

  /**
   * stopped is set before notifyAll so the woken loop sees it and exits. The loop then disconnects
   * on its own thread.
   */
  @Override
  public void close(final boolean appError) {
    this.stopped = true;
    synchronized(this.lock) {
      this.lock.notifyAll();
    }
    this.taskQueue.shutdown();
    App.getSessionManager().removeListener(this.lifecycleListener);
    App.getDataModel().removeListener(this.appConfigListener);
  }

  /**
   * After a successful send, the recipient's time is recorded, so a paused message follows once
   * more than 1000 ms have passed. A null current user sends nothing.
   */
  public void sendComposing(final User recipient) {
    final User user = App.getSessionManager().getCurrentUser();
      if (null == user) {
        return;
      }
    try {
      enqueueRequest(buildComposingXml(user, recipient), new ResultCallback<Boolean>() {
        @Override
        public void result(@Nullable Boolean result) {
          if (null != result && result) {
            ChatController.this.lastSentTimes.put(recipient.jid, System.currentTimeMillis());
          }
        }
      });
    } catch (final Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing when there is no current user or recipient; build errors are only printed.
   */
  public void sendRead(final String uniqueId, @Nullable final User recipient) {
    final User user = App.getSessionManager().getCurrentUser();
    if (null == user || null == recipient) {
      return;
    }
    try {
      enqueueMessage(buildReadXml(uniqueId, user, recipient));
    } catch (final Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the generated message id as soon as the request is queued, before it is sent. It
   * returns null when there is no user or building fails.
   */
  @Nullable
  public String sendChatMessage(final String message, final String image, final User recipient, final ResultCallback<Boolean> callback) {
    final User user = App.getSessionManager().getCurrentUser();
    if (null == user) {
      return null;
    }
    try {
      // buildChatXml fills this slot synchronously, so it is set by the time the method returns.
      final String[] generatedId = new String[1];
      enqueueRequest(buildChatXml(message, image, user, recipient, generatedId), new ResultCallback<Boolean>() {
        @Override
        public void result(@Nullable Boolean result) {
          // Stored as 0 whatever the send result, so the next getPendingDelay sends a paused
          // message to this recipient at once.
          ChatController.this.lastSentTimes.put(recipient.jid, 0L);
          callback.result(result);
        }
      });
      return generatedId[0];
    } catch (final Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  public void addMessageListener(final MessageListener callback) {
    this.chatDispatcher.addListener(callback);
  }

  public void removeMessageListener(final MessageListener callback) {
    this.chatDispatcher.removeListener(callback);
  }
}
