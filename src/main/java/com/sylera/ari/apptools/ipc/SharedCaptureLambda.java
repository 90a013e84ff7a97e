/*
 * Holds one of several small callbacks in a single function object: the constructor fixes a case
 * number in classId and up to three captured values, and invoke runs the matching body against
 * those values and its argument. Case 0 forwards a tool invocation to a provider. Case 1 performs
 * one scroll step, and cases 2 and 5 place layout items. Case 3 registers a saveable-state
 * registry under a key, and case 4 loads styled HTML into a WebView. Any other number turns an
 * HttpURLConnection into a Ktor HttpResponseData. Each body casts first, second, third and the
 * argument to the types it expects, so a value in the wrong slot fails with ClassCastException
 * when invoke runs.
 */
package com.sylera.ari.apptools.ipc;

import android.webkit.WebView;

import androidx.collection.MutableScatterMap;
import standin.androidx.compose.animation.AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1;
import standin.androidx.compose.foundation.gestures.ContentInViewNode;
import standin.androidx.compose.foundation.gestures.ScrollingLogic;
import standin.androidx.compose.foundation.gestures.ScrollingLogic$nestedScrollScope$1;
import standin.androidx.compose.foundation.gestures.UpdatableAnimationState;
import standin.androidx.compose.foundation.lazy.LazyListMeasuredItem;
import androidx.compose.runtime.MutableState;
import standin.androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import standin.androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import standin.androidx.compose.ui.layout.Placeable;

import com.sylera.ari.sdk.IAriToolCallback;
import com.sylera.ari.sdk.IAriToolProvider;
import com.sylera.ari.ui.layout.email.EmailHtmlStylerKt;
import com.dorritix.realcompose.FlowLayoutResult;
import com.dorritix.realcompose.ItemPosition;

import standin.contacts.core.FieldSet;

import standin.io.ktor.client.request.HttpRequestData;
import standin.io.ktor.client.request.HttpRequestKt;
import io.ktor.client.request.HttpResponseData;
import io.ktor.http.HeadersImpl;
import standin.io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;
import io.ktor.http.content.OutgoingContent;
import io.ktor.util.date.GMTDate;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.jvm.javaio.RawSourceChannel;
import io.sentry.android.core.ActivityLifecycleIntegration$$ExternalSyntheticLambda1;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import standin.kotlin.collections.MapsKt__MapsJVMKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import standin.kotlinx.coroutines.JobKt;
import standin.kotlinx.io.InputStreamSource;

/** One class behind several captured lambdas; {@link #classId} selects which body runs. */
public final class SharedCaptureLambda implements Function1 {

    /**
     * Picks the body in invoke: 0 to 5 have their own cases, and every other value, including the
     * 6 set by the HTTP constructor, falls to the default branch.
     */
    public final int classId;

    /**
     * Captured value whose type depends on classId: the call id, node, state, holder, HTML, flow
     * result or coroutine context.
     */
    public final Object first;

    /**
     * Second captured value: the invocation, job, item list, key, text colour, placeables or
     * request data, by case.
     */
    public final Object second;

    /**
     * Third captured value: the callback, nested scroll scope, extra items, registry wrapper,
     * background, indicator placeable or request time, by case.
     */
    public final Object third;

    /**
     * Builds the scroll-step case 1, storing the node, job and scroll scope in that slot order.
     */
    public SharedCaptureLambda(ContentInViewNode node, UpdatableAnimationState animationState,
            Job job, ScrollingLogic$nestedScrollScope$1 scrollScope) {
        this.classId = 1;
        this.first = node;
        this.second = job;
        this.third = scrollScope;
    }

    /**
     * Builds the placement case 2 over two item lists that are placed in order, items before
     * extraItems.
     */
    public SharedCaptureLambda(MutableState state, ArrayList items, List extraItems,
            boolean flag) {
        this.classId = 2;
        this.first = state;
        this.second = items;
        this.third = extraItems;
    }

    /**
     * Lets the caller choose the case directly; cases 0, 3, 4 and 5 are reached only through this
     * constructor, so slot order must match what the chosen case casts.
     */
    public SharedCaptureLambda(Object first, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds the HTTP response case with id 6; the request time goes into the third slot and is
     * copied into the built response.
     */
    public SharedCaptureLambda(CoroutineContext context, HttpRequestData data,
            OutgoingContent content, GMTDate requestTime) {
        this.classId = 6;
        this.first = context;
        this.second = data;
        this.third = requestTime;
    }

    @Override
    public final Object invoke(Object arg) {
        // Every throwable from the bodies, checked ones included, leaves through rethrow
        // unchanged, because invoke cannot declare checked exceptions.
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.classId) {
                case 0: {
                    String callId = (String) this.first;
                    // Case 0 runs with the provider as its argument, and the reply comes back
                    // through the callback held in the third slot.
                    AppToolProviderClient.Invocation invocation = (AppToolProviderClient.Invocation) this.second;
                    ((IAriToolProvider) arg).invoke(callId, invocation.getTool(), invocation.getArgsJson(),
                            (IAriToolCallback) this.third);
                    break;
                }
                case 1: {
                    ContentInViewNode contentInViewNode = (ContentInViewNode) this.first;
                    Job job = (Job) this.second;
                    ScrollingLogic$nestedScrollScope$1 scrollScope = (ScrollingLogic$nestedScrollScope$1) this.third;
                    float delta = (Float) arg;
                    // Sign that maps the incoming delta into scroll direction and maps the
                    // consumed amount back. For example, with reverseDirection false, a delta of
                    // 10 is scrolled as -10, and a consumed result of -4 becomes 4.
                    float f = contentInViewNode.reverseDirection ? 1.0f : -1.0f;
                    float scaledDelta = f * delta;
                    ScrollingLogic scrollingLogic = contentInViewNode.scrollingLogic;
                    long offset = scrollingLogic.reverseIfNeeded_MK_Hz9U(scrollingLogic.toOffset_tuRUvjQ(scaledDelta));
                    ScrollingLogic outerLogic = scrollScope.this$0;
                    float consumed = scrollingLogic.toFloat_k_4lQ0M(scrollingLogic.reverseIfNeeded_MK_Hz9U(
                            outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope, offset, 1))) * f;
                    // Cancels the job only when less was consumed than asked for. In the example
                    // above, 4 against 10 cancels it, while a consumed amount of exactly 10 lets
                    // the job continue.
                    if (Math.abs(consumed) < Math.abs(delta)) {
                        job.cancel(JobKt.CancellationException("Scroll animation cancelled because scroll was not consumed ("
                                + consumed + " < " + delta + ")", null));
                    }
                    break;
                }
                case 2: {
                    MutableState mutableState = (MutableState) this.first;
                    ArrayList arrayList = (ArrayList) this.second;
                    List list = (List) this.third;
                    Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
                    // Set only while this block places both lists, then cleared at the end.
                    placementScope.motionFrameOfReferencePlacement = true;
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        ((LazyListMeasuredItem) arrayList.get(i)).place(placementScope);
                    }
                    int size2 = list.size();
                    for (int i = 0; i < size2; i++) {
                        ((LazyListMeasuredItem) list.get(i)).place(placementScope);
                    }
                    placementScope.motionFrameOfReferencePlacement = false;
                    // The value is discarded; the state is only read inside the placement block.
                    mutableState.getValue();
                    break;
                }
                case 3: {
                    SaveableStateHolderImpl saveableStateHolderImpl = (SaveableStateHolderImpl) this.first;
                    Object key = this.second;
                    SaveableStateRegistryWrapper saveableStateRegistryWrapper = (SaveableStateRegistryWrapper) this.third;
                    MutableScatterMap mutableScatterMap = saveableStateHolderImpl.registries;
                    // A key may be registered only once while it is live. On a repeat the holder
                    // is left untouched and IllegalArgumentException is thrown.
                    if (!mutableScatterMap.contains(key)) {
                        // Drops any saved state kept under the key before its registry wrapper is
                        // registered, then returns a handle built from the same holder, key and
                        // wrapper.
                        saveableStateHolderImpl.savedStates.remove(key);
                        mutableScatterMap.set(key, saveableStateRegistryWrapper);
                        return new AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1(
                                saveableStateHolderImpl, key, saveableStateRegistryWrapper, 1);
                    }
                    throw new IllegalArgumentException(("Key " + key + " was used multiple times ").toString());
                }
                case 4: {
                    String html = (String) this.first;
                    String textColor = (String) this.second;
                    String background = (String) this.third;
                    WebView webView = (WebView) arg;
                    // Rewrites the style attributes in the HTML with withoutBlackBackground before
                    // the style block is put in front.
                    String styled = EmailHtmlStylerKt.STYLE_ATTRIBUTE.replace(html,
                            EmailHtmlStylerKt::withoutBlackBackground);
                    // With textColor "#fff" and background "#000", the prefix is
                    // "<style>html,body{color:#fff!important;background:#000!important}</style>",
                    // followed by the rewritten HTML.
                    StringBuilder sb = new StringBuilder("<style>html,body{color:").append(textColor)
                            .append("!important;background:").append(background).append("!important}</style>");
                    sb.append(styled);
                    // A null base URL and explicit UTF-8 encoding are passed alongside the
                    // combined markup.
                    webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
                    break;
                }
                case 5: {
                    FlowLayoutResult flowLayoutResult = (FlowLayoutResult) this.first;
                    ArrayList placeables = (ArrayList) this.second;
                    Placeable placeable = (Placeable) this.third;
                    Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
                    // Each position names, by index, a placeable in the captured list and its x
                    // and y, so every index must lie within that list.
                    Iterator it = ((ArrayList) flowLayoutResult.itemPositions).iterator();
                    while (it.hasNext()) {
                        ItemPosition itemPosition = (ItemPosition) it.next();
                        Placeable.PlacementScope.placeRelative$default(placementScope,
                                (Placeable) placeables.get(itemPosition.index), itemPosition.x, itemPosition.y, 0.0f, 4,
                                null);
                    }
                    Pair indicatorPosition = flowLayoutResult.indicatorPosition;
                    // The indicator placeable is placed only when the result carries a position
                    // for it.
                    if (indicatorPosition != null) {
                        Placeable.PlacementScope.placeRelative$default(placementScope, placeable,
                                ((Number) indicatorPosition.getFirst()).intValue(),
                                ((Number) indicatorPosition.getSecond()).intValue(), 0.0f, 4, null);
                    }
                    break;
                }
                default: {
                    CoroutineContext coroutineContext = (CoroutineContext) this.first;
                    HttpRequestData httpRequestData = (HttpRequestData) this.second;
                    GMTDate requestTime = (GMTDate) this.third;
                    HttpURLConnection connection = (HttpURLConnection) arg;
                    int responseCode = connection.getResponseCode();
                    String responseMessage = connection.getResponseMessage();
                    HttpStatusCode statusCode;
                    // The server's reason phrase is used when present. Otherwise the code is
                    // looked up among the known statuses; for example, 204 with no message gives
                    // the standard No Content, and an unlisted code like 599 gives "Unknown Status
                    // Code".
                    if (responseMessage != null) {
                        statusCode = new HttpStatusCode(responseCode, responseMessage);
                    } else {
                        HttpStatusCode known = HttpStatusCode.Companion.fromValue(responseCode);
                        statusCode = known == null ? new HttpStatusCode(responseCode, "Unknown Status Code") : known;
                    }
                    Object body;
                    // Responses with status 304 or 204 get an empty body without the connection's
                    // streams being opened.
                    if (FieldSet.listOf(new Integer[]{Integer.valueOf(HttpStatusCode.Companion.getNotModified().getValue()),
                            Integer.valueOf(HttpStatusCode.Companion.getNoContent().getValue())}).contains(responseCode)) {
                        body = ByteReadChannel.Companion.getEmpty();
                    } else {
                        BufferedInputStream stream;
                        try {
                            InputStream inputStream = connection.getInputStream();
                            if (inputStream != null) {
                                // The stream is reused if it is already buffered; otherwise it is
                                // wrapped with an 8192-byte buffer.
                                if (inputStream instanceof BufferedInputStream) {
                                    stream = (BufferedInputStream) inputStream;
                                } else {
                                    stream = new BufferedInputStream(inputStream, 8192);
                                }
                            } else {
                                stream = null;
                            }
                        } catch (IOException e) {
                            // Error responses are read from the error stream instead.
                            InputStream errorStream = connection.getErrorStream();
                            if (errorStream != null) {
                                if (errorStream instanceof BufferedInputStream) {
                                    stream = (BufferedInputStream) errorStream;
                                } else {
                                    stream = new BufferedInputStream(errorStream, 8192);
                                }
                            } else {
                                stream = null;
                            }
                        }
                        // A missing stream on either path yields an empty body rather than null.
                        if (stream != null) {
                            body = new RawSourceChannel(new InputStreamSource(stream), coroutineContext);
                        } else {
                            body = ByteReadChannel.Companion.getEmpty();
                        }
                    }
                    Map<String, List<String>> headerFields = connection.getHeaderFields();
                    // Header names are lowercased with Locale.ROOT. When two names differ only in
                    // case, such as "Content-Type" and "content-type", the later entry in
                    // iteration order replaces the earlier one.
                    LinkedHashMap lowercased = new LinkedHashMap<>(MapsKt__MapsJVMKt.mapCapacity(headerFields.size()));
                    for (Map.Entry entry : headerFields.entrySet()) {
                        String key = (String) entry.getKey();
                        String name;
                        if (key != null) {
                            name = key.toLowerCase(Locale.ROOT);
                        } else {
                            // HttpURLConnection lists the status line under a null key; mapping it
                            // to "" lets the blank-name filter below drop it.
                            name = "";
                        }
                        lowercased.put(name, entry.getValue());
                    }
                    Map nonBlank = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) lowercased.entrySet()) {
                        if (!StringsKt.isBlank((CharSequence) entry.getKey())) {
                            nonBlank.put(entry.getKey(), entry.getValue());
                        }
                    }
                    HeadersImpl headers = new HeadersImpl(nonBlank);
                    // When the request carries no response-adapter attribute, the response is
                    // built with the status, request time, filtered headers and body, its protocol
                    // set to HTTP/1.1.
                    if (httpRequestData.attributes.getOrNull(HttpRequestKt.ResponseAdapterAttributeKey) == null) {
                        return new HttpResponseData(statusCode, requestTime, headers, HttpProtocolVersion.HTTP_1_1, body,
                                coroutineContext);
                    }
                    ActivityLifecycleIntegration$$ExternalSyntheticLambda1.m();
                    return null;
                }
            }
            return unit;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is erased, so this cast has no effect and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
