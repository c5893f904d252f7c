/*
 * Sends HTTP requests to middlewareapi web services through one lazily created, shared OkHttp
 * client and returns each reply as a status code plus raw body bytes. Callers fill a Builder with
 * a URL, optional session credentials and an optional JSON body, then call build. build checks the
 * URL, runs the call synchronously, reads the body and logs a summary made by toLogString. The
 * client sits in a static field guarded by the class lock, and clear drops it so the next call
 * creates a new one.
 */
package com.jalladex.middlewareapi;

import app.log.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class enables to make calls to the middlewareapi webservices.
 * To build the query, use the {@link Builder} class and call its build method.
 */
public class MWAPIBridge {

    /**
     * Content type attached to every POST body set through Builder.data.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /** Shared instance of the HTTP client */
    private static OkHttpClient HTTP_CLIENT;

    // Utils methods.
    /**
     * Clean the class content
     */
    public static void clear() {
        // Only the reference is dropped; getHttpClient builds a fresh client on its next call.
        synchronized(MWAPIBridge.class) {
            HTTP_CLIENT = null;
        }
    }

    // Private methods.
    /**
     * Create if needed then & return the shared instance of the HTTP client (only one is really created).
     */
    private static OkHttpClient getHttpClient() {
        // The unlocked check skips locking once a client exists; the second check under the lock
        // stops two racing threads from each creating a client.
        if( HTTP_CLIENT == null ) {
            synchronized(MWAPIBridge.class) {
                if( HTTP_CLIENT == null ) {
                    HTTP_CLIENT = new OkHttpClient();
                }
            }
        }
        return HTTP_CLIENT;
    }

    /** Check if a url is valid */
    private static boolean isValidUrl(@Nullable final String url) {
        if( url == null ) {
            return false;
        }
        // Valid here only means java.net.URL can parse it: a string with no protocol, such as
        // "example", fails.
        try {
            new URL(url);
            return true;
        } catch (final MalformedURLException e) {
            return false;
        }
    }

    /**
     * Builds a multi-line log block with the URL, status code and body; a null response prints
     * NULL for both code and body.
     */
    private static String toLogString(@Nullable final String url, @Nullable final Response queryResponse) {
        final StringBuilder responseLog = new StringBuilder();

        // Log level 0 disables logging
        if( Logger.logLevel == 0 ) {
            return "";

        } else {
            try {
                final String httpCode = (queryResponse==null) ? "NULL" : String.valueOf(queryResponse.httpCode);
                String response = ((queryResponse==null) || (queryResponse.data==null))
                        ? null
                        : new String(queryResponse.data, Charset.forName("UTF-8"));

                responseLog.append( "======================================" );
                responseLog.append( '\n' );
                responseLog.append( "| query URL: ");
                responseLog.append( url );
                responseLog.append( '\n' );
                responseLog.append( "| query HTTP response code: ");
                responseLog.append( httpCode );
                responseLog.append( '\n' );

                // The body is pretty-printed with a one-space indent, first as a JSON object, then
                // as an array; if neither parses, the raw text is kept.
                if( response != null ) {
                    try {
                        response = new JSONObject(response).toString(1);
                    } catch( Throwable ignored ) {
                        try {
                            response = new JSONArray(response).toString(1);
                        } catch (Throwable ignored2) {}
                    }
                }
                responseLog.append( "| query HTTP response body:");
                // At any level but 2, a 40-character body is logged as its first 32 characters
                // followed by "...".
                if( response == null ) {
                    responseLog.append( "NULL" );
                } else {
                    // Log level 2 shows the full body, other levels truncate it
                    responseLog.append( ((Logger.logLevel == 2) || (response.length()<= 32))
                            ? response
                            : (response.subSequence(0, 32) + "...") );
                }
                responseLog.append( '\n' );

            } catch( Throwable e ) {
                // A formatting error is written into the log block instead of propagating, so it
                // does not reach build.
                responseLog.append( "| query log exception : ");
                responseLog.append( e.getMessage() );
                responseLog.append( '\n' );
            }

            responseLog.append( "======================================" )
                    .append( '\n' );

            return responseLog.toString();
        }
    }

    /**
     * Write the content of a stream to a string
     */
    @Nullable
    private static String writeString(final InputStream stream) {
        // Stays null only when stream is null; an empty stream gives an empty string.
        String appResponse = null;

        if( stream != null ) {
            final ByteArrayOutputStream readBytes = new ByteArrayOutputStream();
            final byte[] readBytesBuffer = new byte[8192];
            int readCount;

            try {
                // read returns -1 at end of stream, which ends the loop.
                while( (readCount = stream.read(readBytesBuffer)) > 0 ) {
                    readBytes.write(readBytesBuffer, 0, readCount);
                }
            } catch( final Throwable e ) {
                Logger.log(Logger.Level.WS_API_CALLS, "parseString exception: " + e.toString());
                // The rethrown unchecked exception is caught by build, which then leaves httpCode
                // unset.
                throw new RuntimeException(e);
            }

            // Bytes are decoded as UTF-8 whatever charset the server declared.
            appResponse = new String(readBytes.toByteArray(), Charset.forName("UTF-8"));
        }
        return appResponse;
    }

    // Nested classes.
    public static class Response {

        /**
         * 999 when the URL failed validation, or 0 if the call threw before a code was read.
         */
        public int httpCode;
        /**
         * Body re-encoded as UTF-8, or null when there was no body or the call failed.
         */
        public byte[] data;

        /**
         * Only code in MWAPIBridge can create instances, so callers obtain them from build.
         */
        private Response() {}

    }

    public static class Builder {

        private String mUrl;
        private String mSessionId;
        private String mUsername;
        private byte[] mData;

        /**
         * Blocks the calling thread while the request runs; exceptions from the call are printed
         * and swallowed, so the result then carries httpCode 0 and null data.
         */
        @NonNull
        public Response build() {
            final Response queryResponse = new Response();

            // An invalid URL returns at once with 999, skipping both the request and the log.
            if( !isValidUrl(mUrl) ) {
                queryResponse.httpCode = 999;
                return queryResponse;

            } else {
                final Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(mUrl);

                // The header needs both values; username "u1" with session "s9" gives
                // "MWSessionAuth rea:u1:s9", and with only one set no Authorization header is
                // sent.
                if (mSessionId != null && mUsername != null) {
                    requestBuilder.header("Authorization", "MWSessionAuth rea:" + mUsername + ":" + mSessionId);
                }
                // A body turns the request into a POST; without one OkHttp sends a GET.
                if (mData != null) {
                    requestBuilder.post(RequestBody.create(MEDIA_TYPE_JSON, mData));
                }

                try {
                    final okhttp3.Response response = getHttpClient().newCall(requestBuilder.build()).execute();

                    final ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            final String appResponse = writeString(responseBody.byteStream());
                            if (appResponse != null) {
                                queryResponse.data = appResponse.getBytes(Charset.forName("UTF-8"));
                            }
                        } finally {
                            // Closing in finally releases the connection even when reading the
                            // stream throws.
                            responseBody.close();
                        }
                    }
                    // Set only after the body is read, so a read failure leaves the code at 0.
                    queryResponse.httpCode = response.code();

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            Logger.log(Logger.Level.WS_API_SESSION_CALLS, MWAPIBridge.toLogString(mUrl, queryResponse));
            return queryResponse;
        }

        /**
         * Fills both fields the Authorization header requires.
         */
        public Builder credentials(@NonNull final MWAPICredentials credentials) {
            return sessionId(credentials.getSessionId())
                    .username(credentials.getUser());
        }

        public Builder data(@Nullable final byte[] data) {
            mData = data;
            return this;
        }

        /**
         * Package-private, so code outside the package sets the session id through credentials.
         */
        Builder sessionId(@NonNull final String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder url(@NonNull final String url) {
            mUrl = url;
            return this;
        }

        public Builder username(@NonNull final String username) {
            mUsername = username;
            return this;
        }
    }

}
