/*
 * Registers Koin declarations per host. ariScopes repeats one set of definitions in every
 * activity's scope and in the accessibility service's scope, so each host resolves its own scoped
 * instances. SharedModuleLambda is a one-argument function that selects its declarations by
 * classId. Ids 4, 6 and 21 treat the argument as a Module, and any other id throws
 * IllegalStateException.
 */
package com.sylera.ari.ui

import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.presentation.mapper.layout.ContactCardLayoutMapper
import com.sylera.ari.presentation.mapper.layout.ContactListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailConfirmActionLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericDetailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericListLayoutMapper
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.repository.AriConversationStateProvider
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.LayoutStateProvider
import com.sylera.ari.repository.layout_state.LayoutStateRepository
import com.sylera.ari.servermessage.ContactCardLayout
import com.sylera.ari.servermessage.ContactListLayout
import com.sylera.ari.servermessage.EmailConfirmActionLayout
import com.sylera.ari.servermessage.EmailLayout
import com.sylera.ari.servermessage.EmailListLayout
import com.sylera.ari.servermessage.GenericDetailLayout
import com.sylera.ari.servermessage.GenericListLayout
import androidx.activity.OnBackPressedCallback
import com.sylera.ari.MainActivity
import com.sylera.ari.accessibility.AriAccessibilityService
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider
import com.sylera.ari.visibility.AriActivityVisibilityController
import com.sylera.ari.visibility.AriOverlayVisibilityController
import com.sylera.ari.visibility.AriOverlayVisibilityStateProvider
import com.sylera.ari.visibility.AriVisibilityController
import com.sylera.ari.visibility.DisconnectDelayStrategyProviderDelegate
import org.koin.androidx.scope.dsl.activityScope
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import org.koin.dsl.binds

/** Declares [definitions] in the scopes of Ari's hosts: the activities and the overlay service. */
internal fun Module.ariScopes(definitions: ScopeDSL.() -> Unit) {
    // activityScope covers whichever activity opens a scope, not one class.
    activityScope(definitions)
    scope<AriAccessibilityService>(definitions)
}

// Shared one-argument lambda: Koin module declarations and client configurations, selected by class id.
class SharedModuleLambda(
    val classId: Int,
) : (Any?) -> Unit {
    /**
     * An argument that is not a Module fails the cast with ClassCastException before anything is
     * declared.
     */
    override fun invoke(p1: Any?) {
        when (classId) {
            // mapperModule: the screen's state mapper, with the layout mapper of each layout type
            4 -> (p1 as Module).ariScopes {
                // The mappers are resolved when a host first asks for StateMapper; after that,
                // each host scope keeps one StateMapper.
                scoped {
                    StateMapper(
                        mapOf(
                            EmailLayout::class to get<EmailLayoutMapper>(),
                            EmailListLayout::class to get<EmailListLayoutMapper>(),
                            EmailConfirmActionLayout::class to get<EmailConfirmActionLayoutMapper>(),
                            ContactCardLayout::class to get<ContactCardLayoutMapper>(),
                            ContactListLayout::class to get<ContactListLayoutMapper>(),
                            GenericListLayout::class to get<GenericListLayoutMapper>(),
                            GenericDetailLayout::class to get<GenericDetailLayoutMapper>(),
                        ),
                    )
                }
            }
            // repositoryModule: the repositories under the interfaces their readers and writers use
            6 -> (p1 as Module).ariScopes {
                // These bindings resolve the concrete repositories through get, so the interfaces
                // share whatever instance Koin keeps for each repository.
                scoped<AriConversationStateProvider> { get<AriConversationRepository>() }
                scoped<LayoutStateProvider> { get<CompositeLayoutStateRepository>() }
                // The same composite repository backs both the read-only provider and the writable
                // repository.
                scoped<LayoutStateRepository> { get<CompositeLayoutStateRepository>() }
            }
            // ariVisibilityControllerModule: each host's controller, under the types its readers ask for
            21 -> (p1 as Module).run {
                // This id declares per host type instead of through ariScopes, because each host
                // binds a different controller.
                scope<MainActivity> {
                    // The cast registers the activity controller under AriVisibilityController;
                    // binds adds OnBackPressedCallback as a second type for the same instance.
                    scoped { get<AriActivityVisibilityController>() as AriVisibilityController }.binds(arrayOf(OnBackPressedCallback::class))
                    // Both hosts resolve the disconnect delay strategy from one delegate type.
                    scoped<DisconnectDelayStrategyProvider> { get<DisconnectDelayStrategyProviderDelegate>() }
                }
                scope<AriAccessibilityService> {
                    // Here the second bound type is AriOverlayVisibilityStateProvider, so overlay
                    // state readers get the same controller instance.
                    scoped { get<AriOverlayVisibilityController>() as AriVisibilityController }.binds(arrayOf(AriOverlayVisibilityStateProvider::class))
                    scoped<DisconnectDelayStrategyProvider> { get<DisconnectDelayStrategyProviderDelegate>() }
                }
            }
            else -> error("No lambda $classId")
        }
    }
}
