/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package events;

public class CountryRegionChangedEvent {
}
