/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package fetch.fetcher;

public class LocationFinder {
}
