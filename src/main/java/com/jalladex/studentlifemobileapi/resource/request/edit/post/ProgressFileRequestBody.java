/*
 * Streams a file as an OkHttp request body in chunks and, after each chunk is flushed, calls an
 * optional listener with the running byte count.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file request body that reports how many bytes were written so far.
 */
public class ProgressFileRequestBody extends RequestBody {
	
	private static final int SEGMENT_SIZE = 2048;
	
	public interface ProgressListener {
		void transferred(long totalBytes);
	}
	
	@NonNull private final File file;
	@NonNull private final String contentType;
	@Nullable private final ProgressListener listener;
	
	public ProgressFileRequestBody(@NonNull File file, @NonNull String contentType, @Nullable ProgressListener listener) {
		this.file = file;
		this.contentType = contentType;
		this.listener = listener;
	}
	
	@Override
	public long contentLength() {
		// Taken from File.length(), which is 0 for a file that does not exist.
		return file.length();
	}
	
	@Override
	public MediaType contentType() {
		return MediaType.parse(contentType);
	}
	
	@Override
	public void writeTo(@NonNull BufferedSink sink) throws IOException {
		Source source = null;
		try {
			source = Okio.source(file);
			long total = 0;
			long read;
			// Each read moves at most SEGMENT_SIZE bytes into the sink buffer, and the flush sends
			// them on, so a 5000-byte file read in full segments reports 2048, then 4096, then
			// 5000.
			while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
				total += read;
				sink.flush();
				if (listener != null) {
					listener.transferred(total);
				}
			}
		} finally {
			// Runs after a normal finish or an exception and closes the file source.
			Util.closeQuietly(source);
		}
	}
}
