package admin

/**
 * The app's admin web API (a Retrofit interface, made by AppModule.provideAuthApi). Its calls (the
 * storage sign-in token that TripViewDispatcher and UploadTokenProvider ask for) are added with
 * their callers; AttachmentWorkScheduler only holds it.
 */
interface AdminEndpoint
