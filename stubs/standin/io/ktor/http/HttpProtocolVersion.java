package standin.io.ktor.http;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class HttpProtocolVersion {
    public static final io.ktor.http.HttpProtocolVersion HTTP_1_1 = io.ktor.http.HttpProtocolVersion.Companion.getHTTP_1_1();

    private HttpProtocolVersion() {
    }
}
