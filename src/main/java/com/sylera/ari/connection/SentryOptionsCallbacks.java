/*
 * Configures Sentry error reporting and tags every outgoing event with the device serial, and also
 * serves as two Material component callbacks. Sentry calls configure during initialization. That
 * call sets the environment and installs a new instance of this class as the before-send hook, and
 * execute then runs for each event before it is sent. The corner-size and length-counter callbacks
 * pass their argument to helper functions and return the helper's result. Each static m overload
 * appends its arguments after a prefix and then throws, so none of them returns normally.
 */
package com.sylera.ari.connection;

import android.text.Editable;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import com.sylera.ari.AriApplication;
import standin.com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import standin.com.google.android.material.textfield.TextInputLayoutLambdas;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.kotlin.collections.MapsKt__MapsJVMKt;

import kotlinx.serialization.UnknownFieldException;

public final class SentryOptionsCallbacks implements SentryOptions.BeforeSendCallback, Sentry.OptionsConfiguration<SentryAndroidOptions>, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter {
    /**
     * Always returns null, since the class holds no state to supply.
     */
    public Object nextValue() {
        return null;
    }

    /**
     * Returns whatever the helper yields for cornerSize, with no adjustment made here.
     */
    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.$r8$lambda$Agw_urQ8Ww6aiBeJU9RbO6qyqA8(cornerSize);
    }

    /**
     * The count for the edited text comes entirely from the helper.
     */
    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        return TextInputLayoutLambdas.$r8$lambda$o92w5de0KdW2_dMexjlsVyV6EjQ(editable);
    }

    public SentryOptionsCallbacks() {
    }

    /**
     * Ensures that a user and a data map exist, adds the serial, and returns the event so that
     * Sentry still sends it. Returning null would drop the event.
     */
    @Override // io.sentry.SentryOptions$BeforeSendCallback
    public SentryEvent execute(SentryEvent sentryEvent, Hint hint) {
        User user = sentryEvent.getUser();
        if (user == null) {
            user = new User();
        }
        Map map = user.getData();
        if (map == null) {
            map = new LinkedHashMap();
        }
        // Put overwrites any earlier "serial" entry in the user data, so only one serial key
        // remains.
        map.put("serial", AriApplication.serialNumber());
        // The map returned by newConcurrentHashMap becomes the user's data, replacing the map read
        // above.
        user.setData(MapsKt__MapsJVMKt.newConcurrentHashMap(map));
        sentryEvent.setUser(user);
        return sentryEvent;
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public void configure(SentryAndroidOptions sentryOptions) {
        sentryOptions.setEnvironment(AriApplication.getEnvironmentId());
        sentryOptions.setBeforeSend(new SentryOptionsCallbacks());
    }

    /**
     * The message is prefix, first, middle, second and a closing parenthesis. For example, (3, 7,
     * "..", "Bad range (") gives "Bad range (3..7)".
     */
    public static void m(int first, int second, Object middle, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(middle).append(second).append(')').toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void m$1(String prefix, Object first, Object second, Object third, Object fourth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Throws NumberFormatException, which is a subclass of IllegalArgumentException, so a catch
     * for either type receives it.
     */
    public static void m$2(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new NumberFormatException(message);
    }

    public static void m$3(String prefix, Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * Differs from the three-argument m$2 by taking the value first and the prefix second, and it
     * throws IllegalArgumentException instead.
     */
    public static void m$2(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void m$3(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void m$1(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Because value.toString() is called directly, a null value raises NullPointerException
     * instead of appending "null".
     */
    public static void m$1(Object value, String prefix) {
        throw new JsonIOException(new StringBuilder(prefix).append((Object) value.toString()).toString());
    }

    /**
     * The message and cause pass through unchanged, with no prefix added.
     */
    public static void m$1(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void m(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void m(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Throws with the message as given and no prefix.
     */
    public static void m(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Floats use Java's default text form, so ("Size(", 1.5f, " x ", 2.0f) gives "Size(1.5 x
     * 2.0)".
     */
    public static void m(String prefix, float first, Object middle, float second) {
        String message = new StringBuilder(prefix).append(first).append(middle).append(second).append((Object) ")").toString();
        throw new IllegalStateException(message);
    }

    public static void m(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString().toString();
        throw new IllegalStateException(message);
    }

    public static void m(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(message);
    }

    public static void m(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    /**
     * Throws Error rather than Exception, so catch blocks for Exception do not stop it.
     */
    public static void m(String prefix, Object first, Object second, Object third, Throwable cause) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new Error(message, cause);
    }

    /**
     * The cause is kept, so the original parse failure stays in the stack trace.
     */
    public static void m(String message, Throwable cause) {
        throw new JsonParseException(message, cause);
    }

    /**
     * Appends to the caller's builder, so that builder's contents change before the throw.
     */
    public static void m(StringBuilder builder, Object first, Object second, Object third, Object fourth, Object fifth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Only one value is appended to the caller's text, and the cause is attached to the thrown
     * exception.
     */
    public static void m(StringBuilder builder, Object value, Throwable cause) {
        builder.append(value);
        String message = builder.toString();
        throw new JsonIOException(message, cause);
    }

    /**
     * The message text comes from the helper, which is given the index and the prefix.
     */
    public static void m(int index) {
        throw new UnknownFieldException(ObjectListKt$$ExternalSyntheticOutline0.m(index, "An unknown field for index "));
    }
}
