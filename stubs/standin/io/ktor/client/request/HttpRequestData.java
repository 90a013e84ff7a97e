package standin.io.ktor.client.request;

import io.ktor.util.Attributes;
import io.ktor.util.AttributesJvmKt;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class HttpRequestData {
    public final Attributes attributes = AttributesJvmKt.Attributes(false);
}
