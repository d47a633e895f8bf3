/*
 * Asks each image header parser, in list order, for an image's orientation or type and returns the
 * first answer that is not the not-found value (-1 or UNKNOWN). Stream input is made markable if
 * needed, marked once, and reset after every parser so each one reads from the same start. A null
 * stream or buffer, or an empty parser list, gives the not-found value.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderUtils {

	public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return -1;
		}

		InputStream rewoundStream = is;
		// Parsers can share the stream only through mark and reset, so a stream without mark
		// support is wrapped in a buffer that takes its arrays from the given pool.
		if (!is.markSupported()) {
			rewoundStream = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// Mark enough of the stream so every parser can rewind it
		rewoundStream.mark(5 * 1024 * 1024);

		for (ImageHeaderParser parser : parsers) {
			int result;
			try {
				result = parser.getOrientation(rewoundStream, byteArrayPool);
			} finally {
				// Resetting in finally rewinds to the mark even when a parser throws, so the next
				// parser, or the caller after the exception, sees the stream from the start.
				rewoundStream.reset();
			}
			if (result != -1) {
				return result;
			}
		}

		return -1;
	}

	@NonNull
	public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers, InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}

		InputStream rewoundStream = is;
		if (!is.markSupported()) {
			rewoundStream = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// Mark enough of the stream so every parser can rewind it
		rewoundStream.mark(5 * 1024 * 1024);

		for (ImageHeaderParser parser : parsers) {
			ImageHeaderParser.ImageType result;
			try {
				result = parser.getType(rewoundStream);
			} finally {
				rewoundStream.reset();
			}
			if (result != ImageHeaderParser.ImageType.UNKNOWN) {
				return result;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	@NonNull
	public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
		if (buffer == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}

		// Every parser receives the same buffer object, with no rewinding between parsers here.
		for (ImageHeaderParser parser : parsers) {
			ImageHeaderParser.ImageType result = parser.getType(buffer);
			if (result != ImageHeaderParser.ImageType.UNKNOWN) {
				return result;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

}
