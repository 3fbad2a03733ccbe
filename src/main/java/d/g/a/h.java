package d.g.a;

/**
 * Hears how a download request ends; every call arrives on the main thread.
 */
public interface h {
    /** The whole file is at the request's destination n. */
    void b(c_2 request);

    /** The download failed: errorCode is the HTTP status, or -1 when no status was had (I/O error, cancel). */
    void a(c_2 request, int errorCode, String errorMessage);

    /** progress is downloadedBytes * 100 / totalBytes, or 0 while the size is unknown. */
    void c(c_2 request, long totalBytes, long downloadedBytes, int progress);
}
