package app.report.endpoint

/**
 * The backend's trip report API (a Retrofit interface, made by AppModule.provideReportApi). Its
 * download call (ReportDownloader) is added with its caller.
 */
interface ReportEndpoint
