/*
 * Kinds of token, each carrying its lowercase string value.
 */
package com.sylera.ari.connection;

public enum TokenType {
    User("user"),
    Device("device");

    /**
     * String form of the token kind, such as "user".
     */
    public final String value;

    TokenType(String value) {
        this.value = value;
    }
}
