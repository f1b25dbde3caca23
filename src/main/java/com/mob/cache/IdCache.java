/*
 * Keeps a device identifier in a static field, filled by IdReader.readId and then queryId,
 * returning IdReader's fallback id when both are empty. A cached hit after a new DeviceInfo id or
 * a fresh read also starts a background re-query.
 */
package com.mob.cache;

import android.text.TextUtils;

import com.mob.id.DeviceInfo;
import com.mob.id.InfoRegistry;
import com.mob.id.Settings;

import java.util.HashSet;

public final class IdCache {
	static String cachedId;
	
	/**
	 * Ids of DeviceInfo objects already passed to getDeviceId; a first-seen id triggers a
	 * background re-query.
	 */
	private static HashSet<String> seenIds = new HashSet<String>();
	
	public static String getCachedId() {
		if(cachedId != null) {
			return cachedId;
		} else {
			// This path never stores its result, so each call reads again until getDeviceId sets
			// cachedId.
			return new IdReader().readId(true, true);
		}
	}
	
	public static synchronized String getDeviceId(final DeviceInfo info) {
		boolean needUpdateCache = false;
		if (info != null) {
			InfoRegistry.register(info);
			needUpdateCache = !seenIds.contains(info.getId());
			if (needUpdateCache) {
				seenIds.add(info.getId());
			}
		}

		if (TextUtils.isEmpty(cachedId)) {
			cachedId = new IdReader().readId(true, false);
			needUpdateCache = true;
		}

		if (TextUtils.isEmpty(cachedId)) {
			cachedId = queryId(info);

			if (TextUtils.isEmpty(cachedId)) {
				// The fallback is not cached, so the next call retries both lookups.
				return new IdReader().getFallbackId();
			} else {
				return cachedId;
			}
		} else {
			if(needUpdateCache) {
				// Refresh in the background while the cached value is returned
				new Thread() {
					public void run() {
						// The result is not stored in cachedId.
						queryId(info);
					}
				}.start();
			}
			return cachedId;
		}
	}
	
	private static Object lock = new Object();
	
	private static String queryId(final DeviceInfo info) {
		synchronized (lock) {
			IdReader reader = new IdReader();
			if (Settings.canQuery()) {
				return reader.queryId(info);
			} else {
				return reader.readId(false, true);
			}
		}
	}
	
}
