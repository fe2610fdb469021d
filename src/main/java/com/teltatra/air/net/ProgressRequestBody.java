/*
 * Lets an upload report its progress by wrapping another OkHttp request body. The content type and
 * length come straight from the wrapped body. writeTo routes the wrapped body's bytes through a
 * counting sink, which calls the callback after each chunk with the total and the running count.
 */
package com.teltatra.air.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to the callback how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressCallback callback;

    public ProgressRequestBody(RequestBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before writing starts; a body of unknown length returns -1, which
        // the callback then receives as its total.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                callback.onProgress(total, written);
            }
        });
        body.writeTo(counting);
        // The buffered wrapper may still hold the last bytes. Flushing sends them through the
        // counting sink, so they reach the request and the final callback reports written equal to
        // total; for example, a 20000-byte body ends on 20000.
        counting.flush();
    }
}
