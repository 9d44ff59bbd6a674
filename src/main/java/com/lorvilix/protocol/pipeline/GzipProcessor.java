/*
 * Compresses outgoing request bodies and restores incoming ones, acting as both a pipeline stage
 * and a hook. handleRequest gzips bodies over 500 bytes and sets request encoding 1.
 * handleResponse inflates responses whose encoding is 1 and otherwise decodes the bytes as UTF-8
 * response text.
 */
package com.lorvilix.protocol.pipeline;

import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.f.pipeline.Hook;
import com.lorvilix.f.pipeline.Stage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipProcessor implements Stage, Hook {

	private final String tag = GzipProcessor.class.getSimpleName();

	public void compress(RequestContext request) {

		// Strict limit: a 501-byte body is compressed and a 500-byte one is sent as is; the
		// request bytes must already be set, since a null array throws here.
		if (request.getRequestBytes().length > 500) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			GZIPOutputStream gos = null;
			try {
				gos = new GZIPOutputStream(output);
				gos.write(request.getRequestBytes());
				// finish writes the gzip trailer before the buffer is read; if an IOException
				// occurs first, the bytes and the encoding stay unchanged.
				gos.finish();
				request.setRequestBytes(output.toByteArray());
				// 1 marks the body as gzip-compressed
				request.setRequestEncoding(1);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (gos != null) {
					try {
						gos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	@Override
	public void handleResponse(Object request) {
		decompress((RequestContext) request);
	}

	public void decompress(RequestContext request) {

		// Canceled requests are left untouched, and any exception leaves the response as it was.
		if (!request.isCanceled()) {

			try {
				if (request.getResponseEncoding() == 1) {
					byte[] bts =  request.getResponseBytes();
					ByteArrayInputStream bs = new ByteArrayInputStream(bts);
					GZIPInputStream gis = null;
					try {
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						gis = new GZIPInputStream(bs);
						byte[] buff = new byte[256];
						int read;
						while ((read = gis.read(buff)) >= 0) {
							output.write(buff, 0, read);
						}
						// Inflated bytes replace the response bytes, but no response text is set
						// in this branch.
						request.setResponseBytes(output.toByteArray());
					} finally {
						if (gis != null) {
							try {
								gis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					if (request.getResponseBytes() != null) {
						request.setResponseText(new String (request.getResponseBytes(), "UTF-8"));	
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleRequest(Object request) {
		compress((RequestContext) request);
	}
}
