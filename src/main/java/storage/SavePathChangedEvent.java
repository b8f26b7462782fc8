/*
 * Carries no data; an instance's type alone is its message.
 */
package storage;

public class SavePathChangedEvent {
}
