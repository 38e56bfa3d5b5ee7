/*
 * Loads images for http and https requests through a Downloader, and decodes the returned stream
 * itself when the downloader supplies no Bitmap. load tags the result as disk or network, rejects
 * a response whose b() is zero, reports network sizes to Stats, and hands the stream to
 * readBitmap, which peeks at the header to choose between byte-array and stream decoding.
 */
package net.valrilin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

public class NetworkRequestHandler extends RequestHandler {

    public final Downloader downloader;
    public final Stats stats;

    public NetworkRequestHandler(Downloader downloader, Stats stats) {
        this.downloader = downloader;
        this.stats = stats;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        // Only the scheme decides; any other scheme, or a URI without one, returns false.
        return ("http".equals(scheme) || "https".equals(scheme));
    }

    @Override
    public RequestHandler.Result2 load(Request request) throws IOException {
        // A null response from the downloader becomes a null result rather than an error.
        Downloader.a_2 downloaderResponse = downloader.a(request.uri, request.networkPolicy);
        if (downloaderResponse == null) {
            return null;
        }

        // The response's c flag selects DISK, otherwise NETWORK; that tag also decides below
        // whether Stats is told about the download.
        Picasso.LoadedFrom loadedFrom = downloaderResponse.c ? Picasso.LoadedFrom.DISK : Picasso.LoadedFrom.NETWORK;

        Bitmap bitmap = downloaderResponse.a();
        if (bitmap != null) {
            return new Result2(bitmap, loadedFrom);
        }

        InputStream is = downloaderResponse.c();
        if (is == null) {
            return null;
        }
        // A zero b() closes the stream before throwing; a negative b() passes this check and is
        // not reported to Stats.
        if (downloaderResponse.b() == 0) {
            Utils2.closeQuietly(is);
            throw new IOException("Received response with 0 content-length header.");
        }
        if (loadedFrom == Picasso.LoadedFrom.NETWORK && downloaderResponse.b() > 0) {
            stats.dispatchDownloadFinished(downloaderResponse.b());
        }
        try {
            return new Result2(readBitmap(is, request), loadedFrom);
        } finally {
            Utils2.closeQuietly(is);
        }
    }

    @Override public int getPriority() {
        return 2;
    }

    @Override public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        // Retries when there is no network info or it reports connected; airplaneMode has no
        // effect on the answer.
        return info == null || info.isConnected();
    }

    @Override public boolean supportsRetry() {
        return true;
    }

    public final Bitmap readBitmap(InputStream stream, Request request) throws IOException {
        PeekableStream is = new PeekableStream(stream);
        // Marks the start so the stream can be rewound after the WebP check and after a
        // size-probing decode, since both consume bytes.
        long mark = is.savePosition(65536);

        BitmapFactory.Options options = createBitmapOptions(request);
        boolean calculateSize = requiresInSampleSize(options);

        boolean isWebPFile = Utils2.isWebPFile(is);
        is.reset(mark);

        if (isWebPFile) {
            // The whole WebP body is read into an array, so its two decodes need no rewind.
            byte[] bytes = Utils2.toByteArray(is);
            if (calculateSize) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            if (calculateSize) {
                // This first decode fills options for calculateInSampleSize; the reset after it
                // makes the final decode start again from the image's first byte.
                BitmapFactory.decodeStream(is, null, options);
                calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
                is.reset(mark);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                // Treat null as an IO exception.
                throw new IOException("Failed to decode stream.");
            }
            return bitmap;
        }
    }
}
