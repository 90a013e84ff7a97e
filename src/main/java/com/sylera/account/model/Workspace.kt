package com.sylera.account.model

/** Identifies a workspace by id and optional display name. */
data class Workspace(val id: String, val name: String?)
