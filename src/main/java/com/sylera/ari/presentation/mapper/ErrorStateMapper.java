package com.sylera.ari.presentation.mapper;

/**
 * Holds no state and declares no members.
 */
public final class ErrorStateMapper {
}
