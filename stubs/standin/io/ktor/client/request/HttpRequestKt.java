package standin.io.ktor.client.request;

import io.ktor.client.request.ResponseAdapter;
import io.ktor.util.AttributeKey;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class HttpRequestKt {
    public static final AttributeKey<ResponseAdapter> ResponseAdapterAttributeKey =
            io.ktor.client.request.HttpRequestKt.getResponseAdapterAttributeKey();

    private HttpRequestKt() {
    }
}
