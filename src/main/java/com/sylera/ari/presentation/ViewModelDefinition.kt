/*
 * Registers the mappers, layout-state repositories, visibility controllers and device helpers of
 * an Ari session in whatever Koin scope applies it. Every entry is scoped. The first request in a
 * scope creates the instance, and later requests from that scope share it. Constructor-reference
 * entries get each parameter resolved from the same scope. Calling this in two different scopes
 * gives two independent sets of instances.
 */
package com.sylera.ari.presentation

import android.content.Context

import com.sylera.ari.StartedActivityHolder
import com.sylera.ari.audio.LocalAudioBuffer
import com.sylera.ari.audio.WakeAudioCapture
import com.sylera.ari.device.FlashlightStateProvider
import com.sylera.ari.presentation.mapper.ErrorStateMapper
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.presentation.mapper.component.ContactBadgeMapper
import com.sylera.ari.presentation.mapper.component.GenericComponentMapper
import com.sylera.ari.presentation.mapper.component.ListHeaderMapper
import com.sylera.ari.presentation.mapper.component.StatusIndicatorMapper
import com.sylera.ari.presentation.mapper.layout.ContactCardLayoutMapper
import com.sylera.ari.presentation.mapper.layout.ContactListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailConfirmActionLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericDetailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericListLayoutMapper
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.ExpandMode
import com.sylera.ari.repository.layout_state.LayoutExpandModeRepositoryDelegate
import com.sylera.ari.repository.layout_state.LayoutScrollRepositoryDelegate
import com.sylera.ari.visibility.AriActivityVisibilityController
import com.sylera.ari.visibility.AriOverlayVisibilityController
import com.sylera.ari.visibility.DisconnectDelayStrategyProviderDelegate

import com.sylera.ipc.app.LaunchAppCommandFactory

import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.ScopeDSL

/**
 * As a ScopeDSL extension, this only adds definitions to the scope block that calls it. Koin
 * resolves them lazily, so their order here does not affect construction.
 */
internal fun ScopeDSL.ariScopedDefinitions() {
    scopedOf(::FlashlightStateProvider)
    scopedOf(::ContactCardLayoutMapper)
    scopedOf(::GenericComponentMapper)
    scopedOf(::GenericListLayoutMapper)
    scopedOf(::GenericDetailLayoutMapper)
    scopedOf(::ErrorStateMapper)
    scopedOf(::AvatarMapper)
    scopedOf(::StatusIndicatorMapper)
    // The factory holds the Context, and every request in this scope gets the same one.
    scoped {
        get<Context>()
        // The constructor argument comes from this scope through get() rather than being passed in
        // by the caller.
        LaunchAppCommandFactory(get())
    }
    scopedOf(::ContactBadgeMapper)
    scopedOf(::ListHeaderMapper)
    scopedOf(::EmailListLayoutMapper)
    scopedOf(::EmailLayoutMapper)
    scopedOf(::EmailConfirmActionLayoutMapper)
    scopedOf(::ContactListLayoutMapper)
    // This is built by hand because its starting scroll value, 0, is not something Koin could
    // resolve. Every consumer in the scope shares this one delegate.
    scoped { LayoutScrollRepositoryDelegate(LayoutScrollRepositoryDelegate.ScrollImpl(0)) }
    // Layouts start collapsed. As with the scroll delegate, the initial state is given here
    // instead of being resolved.
    scoped { LayoutExpandModeRepositoryDelegate(LayoutExpandModeRepositoryDelegate.State(ExpandMode.Collapsed)) }
    // Its constructor parameters are filled from this same scope, so it gets the scoped instances
    // declared above rather than new ones.
    scopedOf(::CompositeLayoutStateRepository)
    scopedOf(::AriConversationRepository)
    scopedOf(::DisconnectDelayStrategyProviderDelegate)
    scopedOf(::AriOverlayVisibilityController)
    scopedOf(::WakeAudioCapture)
    scopedOf(::AriActivityVisibilityController)
}
