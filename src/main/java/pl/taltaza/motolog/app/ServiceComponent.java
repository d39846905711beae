package pl.taltaza.motolog.app;

import component.Graph;
import pl.taltaza.motolog.app.firebase.attachment.AttachmentDownloadJobService;
import pl.taltaza.motolog.app.firebase.attachment.AttachmentRemoveAllByVehicleIdJobService;
import pl.taltaza.motolog.app.firebase.attachment.AttachmentRemoveJobService;
import pl.taltaza.motolog.app.firebase.attachment.AttachmentUploadJobService;
import pl.taltaza.motolog.app.firebase.trip.TripForDeletionJobService;
import pl.taltaza.motolog.app.firebase.trip.TripUploader;
import pl.taltaza.motolog.app.ui.preference.MyPreferenceCategory;

/**
 * What the firebase-jobdispatcher services and the older settings rows ask the application for:
 * their {@code @Inject} fields filled, and the trip uploader, from the signed-in account's graph.
 */
public final class ServiceComponent {
    private final Graph graph;

    /** The movement receiver's fence manager. */
    public final javax.inject.Provider<app.lambda.VehicleMovementMonitor> fenceManagerProvider;

    public ServiceComponent(Graph graph) {
        this.graph = graph;
        this.fenceManagerProvider = graph.provider(app.lambda.VehicleMovementMonitor.class);
    }

    public void inject(TripForDeletionJobService service) {
        graph.inject(service);
    }

    public void inject(AttachmentRemoveAllByVehicleIdJobService service) {
        graph.inject(service);
    }

    public void inject(AttachmentDownloadJobService service) {
        graph.inject(service);
    }

    public void inject(AttachmentRemoveJobService service) {
        graph.inject(service);
    }

    public void inject(AttachmentUploadJobService service) {
        graph.inject(service);
    }

    public void inject(MyPreferenceCategory category) {
        graph.inject(category);
    }

    public TripUploader tripUploader() {
        return graph.provider(TripUploader.class).get();
    }
}
