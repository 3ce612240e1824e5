/*
 * Turns an HTTP response into body text for the requester it was built with. Only a 200 status is
 * read: result headers are loaded into the requester first, then the body encrypt type picks the
 * decoding. Type 0 is plain text in the requester's charset, and type 1 is a body that may be
 * gzip-compressed. Any other status, a missing entity or any other type gives null.
 */
package com.solvelia.ad.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class TextResponseHandler implements ResponseHandler {
	final HttpRequester requester;

	TextResponseHandler(HttpRequester requester) {
		this.requester = requester;
	}

	private String readBody(HttpResponse response) throws IOException {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpRequester.readResultHeaders(requester, response);
			int bodyEncryptType = requester.result.getBodyEncryptType();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String text;
				String charEnc = requester.charset;
				if (bodyEncryptType == 0) {
					// The body is read once, so the fallback decodes the same bytes.
					byte[] body = EntityUtils.toByteArray(entity);
					try {
						text = new String(body, charEnc);
					} catch (UnsupportedEncodingException enocdingError) {
						enocdingError.printStackTrace();
						// The String constructor without a charset decodes with the platform
						// default charset.
						text = new String(body);
					}
					entity.consumeContent();
					return text;
				}
				if (bodyEncryptType == 1) {
					text = "";
					BufferedInputStream bufferedStream = null;
					InputStream contentStream = null;
					try {
						contentStream = entity.getContent();
						bufferedStream = new BufferedInputStream(contentStream);
						// Marking two bytes and resetting after the read puts the sniffed bytes
						// back, so the chosen reader sees the body from its first byte.
						bufferedStream.mark(2);
						byte[] byteBuf = new byte[2];
						int readCount = bufferedStream.read(byteBuf);
						bufferedStream.reset();
						// An empty body reads -1 and is passed on as plain bytes.
						if (readCount != -1
								&& HttpRequester.toLittleEndianShort(byteBuf, 0) == GZIPInputStream.GZIP_MAGIC) {
							contentStream = new GZIPInputStream(bufferedStream);
						} else {
							contentStream = bufferedStream;
						}
						text = HttpRequester.entityToString(entity, contentStream,
								charEnc);
					} catch (UnsupportedEncodingException e) {
						// Retries the decode in ISO-8859-1 on the same stream when the charset
						// name is unsupported.
						text = HttpRequester.entityToString(entity, contentStream,
								"ISO-8859-1");
						e.printStackTrace();
					} catch (Exception exception) {
						// Any other failure is printed, and the empty text set above is returned.
						exception.printStackTrace();
					} finally {
						entity.consumeContent();
						if (contentStream != null) {
							contentStream.close();
						}
						if (bufferedStream != null) {
							bufferedStream.close();
						}
					}
					return text;
				}
			}
		}
		return null;
	}

	public final Object handleResponse(HttpResponse response) throws IOException {
		return readBody(response);
	}
}
