package com.dorritix.realcompose;

import contacts.core.FieldSet;

/**
 * Stateless singleton; compare by identity with INSTANCE.
 */
public final class AutoScrollTextHeightSpec$Auto extends FieldSet {
    public static final AutoScrollTextHeightSpec$Auto INSTANCE = new AutoScrollTextHeightSpec$Auto();
}
