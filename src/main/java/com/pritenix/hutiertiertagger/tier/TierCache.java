package com.pritenix.hutiertiertagger.tier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches and caches tier profiles by player UUID.
 *
 * {@link #get} never blocks: it serves whatever the cache currently holds and fires an
 * asynchronous refresh on miss or expiry. Storage is bounded and entries expire on a schedule.
 */
public final class TierCache {
	private static final Logger LOGGER = LoggerFactory.getLogger("HutierTagger");
	private static final String API_URL = System.getProperty("hutiertiertagger.api", "https://hutier.hu/api/tests?username=");
	private static final String USER_AGENT = "HutierTagger/1.0.4 (Fabric client mod)";

	/** How long a successful result is served before it is considered stale. */
	private static final long SUCCESS_TTL_MS = Duration.ofMinutes(10).toMillis();
	/** Profiles that are missing or contain no ranked tests are cached for a shorter time. */
	private static final long EMPTY_TTL_MS = Duration.ofMinutes(5).toMillis();
	/** Backoff applied to a player whose last fetch failed (404 excepted). */
	private static final long FAIL_TTL_MS = Duration.ofSeconds(15).toMillis();

	private static final long CONNECT_TIMEOUT_MS = 5000L;
	private static final long REQUEST_TIMEOUT_MS = 8000L;

	/** Hard upper bound on cached entries so memory cannot grow without limit over a long session. */
	private static final int MAX_ENTRIES = 4096;
	/** Cap on outbound requests in flight at once. */
	private static final int MAX_CONCURRENT_REQUESTS = 6;

	private static final ConcurrentMap<UUID, Entry> CACHE = new ConcurrentHashMap<>();
	private static final ConcurrentMap<UUID, Boolean> PENDING = new ConcurrentHashMap<>();
	private static final Semaphore IN_FLIGHT = new Semaphore(MAX_CONCURRENT_REQUESTS);

	private static final AtomicBoolean HOOK_LOGGED = new AtomicBoolean();
	private static final AtomicBoolean FIRST_SUCCESS_LOGGED = new AtomicBoolean();
	private static final AtomicLong LAST_FAILURE_LOG_MS = new AtomicLong();

	/** Set in {@link #start}; null means lookups are disabled. */
	private static HttpClient client;

	private TierCache() {
	}

	/** Creates the HTTP client; lookups stay off if that fails. */
	public static void start() {
		try {
			client = HttpClient.newBuilder()
					.connectTimeout(Duration.ofMillis(CONNECT_TIMEOUT_MS))
					.followRedirects(HttpClient.Redirect.NORMAL)
					.build();
			LOGGER.info("[HutierTagger] tier lookups enabled (endpoint {})", API_URL);
		} catch (RuntimeException | LinkageError e) {
			client = null;
			LOGGER.error(
					"[HutierTagger] could not create the HTTP client; tier tags stay off for this session ({})",
					rootMessage(e));
		}
	}

	/** Logged once when the rendering hook is wired; lets the log confirm the tags can appear. */
	public static void noteHookActive() {
		if (HOOK_LOGGED.compareAndSet(false, true)) {
			LOGGER.info("[HutierTagger] name-tag hook active (rendering other players' names)");
		}
	}

	/**
	 * Returns the cached profile for the player, kicking off an async fetch when the entry is
	 * missing or expired. Also returns a (possibly stale) value while a refresh is in flight so
	 * the caller never blocks on the network.
	 */
	public static TierProfile get(UUID uuid, String name) {
		long now = System.currentTimeMillis();
		Entry entry = CACHE.get(uuid);

		// Expiry is inclusive, so an entry whose expiresAt equals now already triggers a refresh.
		if (entry == null || entry.expiresAt <= now) {
			fetch(uuid, name);
			// Stale data is still returned while the refresh runs; null only when nothing was ever
			// stored.
			return entry == null ? null : entry.profile;
		}

		return entry.profile;
	}

	private static void fetch(UUID uuid, String name) {
		// A null client means start failed, so lookups stay off; a blank name cannot form a query.
		if (client == null || name == null || name.isBlank()) {
			return;
		}

		// At most one request per player at a time; later callers return until PENDING is cleared.
		if (PENDING.putIfAbsent(uuid, Boolean.TRUE) != null) {
			return;
		}

		// Backpressure: if too many requests are already outstanding, drop this one and let a later
		// render try again. PENDING is cleared so the player is re-eligible instead of being locked out.
		if (!IN_FLIGHT.tryAcquire()) {
			PENDING.remove(uuid);
			return;
		}

		try {
			HttpRequest request = HttpRequest.newBuilder(
							URI.create(API_URL + URLEncoder.encode(name, StandardCharsets.UTF_8)))
					.timeout(Duration.ofMillis(REQUEST_TIMEOUT_MS))
					.header("Accept", "application/json")
					.header("User-Agent", USER_AGENT)
					.GET()
					.build();

			client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
					.whenComplete((response, error) -> {
						// The finally block frees the slot and the pending mark on every outcome,
						// including exceptions in parsing or storing.
						try {
							if (error != null || response == null) {
								logFailure(name, "network error: " + rootMessage(error));
								storeFailure(uuid);
								return;
							}

							int status = response.statusCode();

							// 404 means the player is unknown, so it is cached as empty for the
							// empty TTL without logging and without the short failure backoff.
							if (status == 404) {
								store(uuid, TierProfile.EMPTY, EMPTY_TTL_MS);
								return;
							}

							if (status < 200 || status >= 300) {
								logFailure(name, "HTTP " + status);
								storeFailure(uuid);
								return;
							}

							TierProfile profile = parseProfile(response.body());
							// A 2xx body with no usable tests is treated like a missing player and
							// kept for the shorter empty TTL.
							store(uuid, profile, profile == TierProfile.EMPTY ? EMPTY_TTL_MS : SUCCESS_TTL_MS);

							if (profile != TierProfile.EMPTY && FIRST_SUCCESS_LOGGED.compareAndSet(false, true)) {
								LOGGER.info("[HutierTagger] tier lookups working (first result resolved for '{}')",
										name);
							}
						} finally {
							IN_FLIGHT.release();
							PENDING.remove(uuid);
						}
					});
		} catch (RuntimeException e) {
			// No future will ever complete for this request, so release synchronously to avoid a
			// slot leak.
			IN_FLIGHT.release();
			PENDING.remove(uuid);
			logFailure(name, "request build threw: " + e);
			storeFailure(uuid);
		}
	}

	private static void store(UUID uuid, TierProfile profile, long ttlMs) {
		// The put happens before the size check, so the map can briefly hold MAX_ENTRIES + 1
		// entries.
		CACHE.put(uuid, new Entry(profile, System.currentTimeMillis() + ttlMs));
		if (CACHE.size() > MAX_ENTRIES) {
			evict();
		}
	}

	private static void storeFailure(UUID uuid) {
		Entry previous = CACHE.get(uuid);

		// Keep a previous good result if we have one; otherwise store an empty profile only briefly
		// so a later attempt can recover.
		if (previous != null && previous.profile != TierProfile.EMPTY) {
			// A known profile keeps being shown but is rechecked after 15s rather than after its
			// full TTL.
			CACHE.put(uuid, new Entry(previous.profile, System.currentTimeMillis() + FAIL_TTL_MS));
			return;
		}

		store(uuid, TierProfile.EMPTY, FAIL_TTL_MS);
	}

	private static void logFailure(String name, String reason) {
		// Throttle to one warning per 15s across all players so a persistent outage stays visible
		// without flooding the log.
		long now = System.currentTimeMillis();
		long last = LAST_FAILURE_LOG_MS.get();

		// The compareAndSet lets only one thread win when several failures arrive in the same
		// window.
		if (now - last > 15_000L && LAST_FAILURE_LOG_MS.compareAndSet(last, now)) {
			LOGGER.warn("[HutierTagger] tier lookup failed for '{}' ({}); further failures muted for 15s",
					name, reason);
		}
	}

	/** Simple class name and message of the innermost cause. */
	private static String rootMessage(Throwable error) {
		if (error == null) {
			return "unknown";
		}

		Throwable cause = error;

		// The self-reference check stops a cause that points at itself from looping forever.
		while (cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}

		String message = cause.getMessage();
		return cause.getClass().getSimpleName() + (message == null ? "" : ": " + message);
	}

	private static void evict() {
		long now = System.currentTimeMillis();
		// Expired entries go first, so live ones are dropped only if the map is still over the
		// cap.
		CACHE.entrySet().removeIf(candidate -> candidate.getValue().expiresAt <= now);
		// If the cache is still over the cap, drop arbitrary entries; iteration order is undefined,
		// which is acceptable for a best-effort cache.
		Iterator<UUID> iterator = CACHE.keySet().iterator();
		while (CACHE.size() > MAX_ENTRIES && iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}

	private static TierProfile parseProfile(String body) {
		try {
			JsonObject root = JsonParser.parseString(body).getAsJsonObject();
			JsonElement tests = root.get("tests");

			// A missing, non-array or empty "tests" field gives EMPTY; any parse exception below
			// also yields EMPTY.
			if (tests == null || !tests.isJsonArray() || tests.getAsJsonArray().isEmpty()) {
				return TierProfile.EMPTY;
			}

			EnumMap<TierMode, TierResult> ranked = new EnumMap<>(TierMode.class);

			for (JsonElement element : tests.getAsJsonArray()) {
				if (!element.isJsonObject()) {
					continue;
				}

				TierResult result = parseTest(element.getAsJsonObject());

				if (result == null) {
					continue;
				}

				TierResult current = ranked.get(result.mode());

				// Keeps the highest-scoring test per mode; on a tie the first one seen wins.
				if (current == null || result.score() > current.score()) {
					ranked.put(result.mode(), result);
				}
			}

			return ranked.isEmpty() ? TierProfile.EMPTY : new TierProfile(ranked);
		} catch (RuntimeException ignored) {
			return TierProfile.EMPTY;
		}
	}

	private static TierResult parseTest(JsonObject test) {
		String gamemode = getString(test, "gamemode");
		String rank = getString(test, "rank").toUpperCase();
		// Retired is set either by the flag or by an "R" prefix, e.g. "RHT2" becomes label "HT2"
		// with retired true.
		boolean retired = getBoolean(test, "retired") || rank.startsWith("R");

		if (rank.startsWith("R")) {
			rank = rank.substring(1);
		}

		TierMode mode = TierMode.bySlug(gamemode);

		// Only labels HT1..HT5 and LT1..LT5 pass, which lets TierResult.score read the digit at
		// index 2.
		if (mode == null || !rank.matches("[HL]T[1-5]")) {
			return null;
		}

		return new TierResult(mode, rank, retired);
	}

	private static String getString(JsonObject object, String key) {
		JsonElement value = object.get(key);
		// Missing or JSON null gives "", so parseTest can uppercase without a null check.
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static boolean getBoolean(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value != null && !value.isJsonNull() && value.getAsBoolean();
	}

	private record Entry(TierProfile profile, long expiresAt) {
	}
}
