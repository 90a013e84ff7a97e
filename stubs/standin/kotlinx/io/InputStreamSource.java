package standin.kotlinx.io;

import java.io.InputStream;

import kotlinx.io.Buffer;
import kotlinx.io.JvmCoreKt;
import kotlinx.io.RawSource;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class InputStreamSource implements RawSource {
    private final RawSource source;

    public InputStreamSource(InputStream stream) {
        this.source = JvmCoreKt.asSource(stream);
    }

    @Override
    public long readAtMostTo(Buffer sink, long byteCount) {
        return source.readAtMostTo(sink, byteCount);
    }

    @Override
    public void close() {
        source.close();
    }
}
