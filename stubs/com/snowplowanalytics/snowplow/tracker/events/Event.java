// Stand-in for com.snowplowanalytics.snowplow.tracker.events.Event (Snowplow Android tracker 1.x):
// what Tracker.track(Event) takes.
package com.snowplowanalytics.snowplow.tracker.events;

/**
 * Empty here; the library's Event declares methods such as getContext and getTimestamp.
 */
public interface Event {
}
