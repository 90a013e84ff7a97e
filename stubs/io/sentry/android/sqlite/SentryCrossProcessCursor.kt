/*
 * Stand-in for sentry-android-sqlite's cursor wrapper (not among the served Sentry artifacts),
 * which an R8-merged class of the first commit reaches: a cursor that [delegate] answers.
 */
package io.sentry.android.sqlite

import android.database.CrossProcessCursor

/**
 * Unlike Sentry's wrapper, this records no spans: every call goes straight to delegate.
 */
class SentryCrossProcessCursor(val delegate: CrossProcessCursor) : CrossProcessCursor by delegate
