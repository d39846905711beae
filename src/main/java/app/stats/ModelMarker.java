package app.stats;

/**
 * FactoryProvider casts its first source to this type to build TripPresenter.
 */
public interface ModelMarker extends NotificationHelper {
}
