/*
 * Models each argument a tool declares as one data class per value type, all behind a sealed
 * interface so code that matches on them can cover every kind. Each variant runs
 * requireDeclaredArg on its name and description in init, so the check applies whenever the
 * constructor runs, including copy(). EnumArg also checks its allowed values with require, so a
 * bad list throws IllegalArgumentException from the constructor. The whole hierarchy is serialized
 * through AriToolArgSerializer, not generated code.
 */
package com.sylera.ari.sdk.declaration

import kotlinx.serialization.Serializable

@Serializable(with = AriToolArgSerializer::class)
/**
 * One typed argument a tool declares: its name, whether it is required, and a
 * description of it.
 */
sealed interface AriToolArg {
    /**
     * Declared on the interface so callers can read name, required and description without
     * matching on the variant.
     */
    val name: String
    val required: Boolean
    val description: String

    data class StringArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class IntArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class LongArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class DoubleArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class BoolArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    /** [values] is the closed set of allowed strings. */
    data class EnumArg(
        override val name: String,
        val values: List<String>,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init {
            requireDeclaredArg(name, description)
            // Checked first because an empty list would pass every later check without failing.
            require(values.isNotEmpty()) { "arg '$name': type enum needs values" }
            // Example: 33 values fail with "declares 33", while exactly 32 pass.
            require(values.size <= 32) {
                "arg '$name': at most 32 enum values, " +
                    "and this one declares ${values.size}"
            }
            // A blank is not a value, whether alone or beside real ones.
            require(values.none { it.isBlank() }) { "arg '$name': enum values must not be blank" }
            for (value in values) {
                // Length counts UTF-16 chars; the message quotes only the first 32, so a very long
                // value does not flood it.
                require(value.length <= 64) {
                    "arg '$name': enum value '${value.take(32)}' " +
                        "is ${value.length} chars, over 64"
                }
            }
            // A repeat makes the set smaller than the list: ["a","b","a"] gives 2 against 3.
            // Matching is exact, so "A" and "a" are both allowed.
            require(values.toSet().size == values.size) {
                "arg '$name': enum values must not repeat"
            }
        }
    }

    data class StringListArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class IntListArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }

    data class LongListArg(
        override val name: String,
        override val required: Boolean,
        override val description: String,
    ) : AriToolArg {
        init { requireDeclaredArg(name, description) }
    }
}
