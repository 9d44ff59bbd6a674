/*
 * Retries a failed request once on another server host when getNetworkType returns nonzero,
 * copying the retry's status and body into the request. The host index lives in Constants and is
 * shared by every request, so each failure also moves later requests along the host list.
 */
package com.lorvilix.protocol.pipeline;

import com.lorvilix.config.Constants;
import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.f.pipeline.Hook;
import com.lorvilix.download.NetworkUtil;
import com.lorvilix.util.http.HttpRequester;
import com.lorvilix.util.http.HttpResult;

public class HostRetryHandler implements Hook<RequestContext> {

	private final String tag = HostRetryHandler.class.getSimpleName();

	/**
	 * Cycles through the hosts: with three hosts, index 2 wraps to 0.
	 */
	private int nextHostIndex(String[] hosts, int currentIndex) {
		int nextIndex = currentIndex;
		nextIndex++;
		if (nextIndex >= hosts.length) {
			nextIndex = 0;
		}
		return nextIndex;
	}

	@Override
	public void handleResponse(RequestContext request) {
		if (request.getStatusCode() != 200) {
			if (NetworkUtil.getNetworkType(request.getContext()) != 0) {
				String[] hosts = Constants.HOSTS;
				// retry on the next host, not the one that just failed
				Constants.hostIndex = nextHostIndex(hosts, Constants.hostIndex);
				String host = hosts[Constants.hostIndex];
				String path = request.getPath();

				// The loop body runs once, so at most one retry is made.
				for (int i = 0; i <= 0; ++i) {
					HttpRequester httpUtil = new HttpRequester(request.getContext(), request.getAdType());

					HttpResult responseContent = httpUtil.execute(host, path, request);
					request.setStatusCode(responseContent.statusCode);
					request.setResponseBytes(responseContent.content);
					if (responseContent.statusCode == 200) {
						break;
					}
				}

				// on failure, later requests go to the next host
				if (request.getStatusCode() != 200) {
					Constants.hostIndex = nextHostIndex(hosts, Constants.hostIndex);
				}
			}
		}
	}
}
