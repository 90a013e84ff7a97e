package com.sylera.ari.apptools.launch;

import kotlin.text.Regex;

/** Patterns used when building deeplinks from templates. */
public abstract class DeeplinkPatterns {
    /** Matches a `{placeholder}`, capturing the text between the braces. */
    public static final Regex PLACEHOLDER = new Regex("\\{([^{}]*)\\}");
}
